/*
 * Presenter contract that changes a Wi-Fi network's name and password.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BasePresenter;

public interface WifiChangePresenter extends BasePresenter {
    void changeWifi(String wiFiName , String newPassword);
}

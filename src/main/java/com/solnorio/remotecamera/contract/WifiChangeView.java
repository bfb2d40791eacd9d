/*
 * Screen contract told whether a Wi-Fi name and password change succeeded.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.presenter.BaseView;

public interface WifiChangeView extends BaseView<WifiChangePresenter>{
    void onChangeWifiSuccess();
    void onChangeWifiFail(String msg);
    boolean isActive();
}

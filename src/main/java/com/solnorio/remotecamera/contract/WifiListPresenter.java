/*
 * Presenter contract that scans for Wi-Fi networks and connects to a chosen one.
 */
package com.solnorio.remotecamera.contract;

import com.solnorio.remotecamera.wifi.WifiMessage;
import com.solnorio.remotecamera.presenter.BasePresenter;

public interface WifiListPresenter extends BasePresenter {
    void scanWifi();
    void connectWifi(WifiMessage message);
}

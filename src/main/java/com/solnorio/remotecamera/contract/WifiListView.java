/*
 * Screen contract for a Wi-Fi list: a loading indicator, scan results as Android ScanResult
 * entries, and connection success or failure, with isActive to check before calling.
 */
package com.solnorio.remotecamera.contract;

import android.net.wifi.ScanResult;

import com.solnorio.remotecamera.presenter.BaseView;

import java.util.List;

public interface WifiListView extends BaseView<WifiListPresenter>{
    /**
     * 显示加载中
     */
    void showLoading(String msg);

    /**
     * 隐藏加载中
     */
    void hideLoading();


    /**
     * 连接成功
     */
    void connectSuccess();

    /**
     * 连接失败
     */
    void connectFailed();

    /**
     * 更新列表
     * @param wifiList 更新内容
     */
    void updateWiFiList(List<ScanResult> wifiList);


    boolean isActive();


}

/*
 * Lists nearby Wi-Fi networks and connects to a chosen one for a WifiListView, working through the
 * WiFiRepository singleton. The constructor initializes the repository's Wi-Fi manager and
 * registers its receiver; stop() releases it. start() shows the results from
 * NetUtils.getScanResults() at once when Wi-Fi is on and otherwise runs a scan, while scanWifi()
 * always scans. connectWifi() does not accept the success callback as final; after a delay, it
 * compares the current SSID with the requested one.
 */
package com.solnorio.remotecamera.presenter;

import android.net.wifi.ScanResult;

import com.hybridf2.remotecamera.R;
import com.solnorio.remotecamera.wifi.WifiMessage;
import com.solnorio.remotecamera.device.repository.WiFiRepository;
import com.solnorio.remotecamera.model.net.wifi.WifiConnectManager;
import com.solnorio.remotecamera.model.net.wifi.WifiStatusReceiver;
import com.solnorio.remotecamera.contract.WifiListPresenter;
import com.solnorio.remotecamera.contract.WifiListView;
import com.solnorio.remotecamera.util.AppUtils;
import com.solnorio.remotecamera.util.LogUtils;
import com.solnorio.remotecamera.util.NetUtils;

import java.util.List;

public class WifiPresenter implements WifiListPresenter {
    private final WifiListView view;
    private final WiFiRepository wifiManager;

    public WifiPresenter(WifiListView view) {
        this.wifiManager = WiFiRepository.getInstance();
        this.view = AppUtils.requireNonNull(view);
        this.view.setPresenter(this);

        // Set up once per presenter, in the constructor; the matching release is in stop().
        wifiManager.initWifiManager();
        wifiManager.registerReceiver();
    }

    @Override
    public void scanWifi() {
        view.showLoading(AppUtils.getString(R.string.wifi_scan));
        wifiManager.startScan(new WifiStatusReceiver.ScanResultListener() {
            @Override
            public void onScanResults(List<ScanResult> result) {
                // Results reach the view only while it is active; results arriving later are
                // dropped.
                if (view.isActive()) {
                    view.hideLoading();
                    view.updateWiFiList(result);
                }
            }
        });
    }

    @Override
    public void stop() {
        wifiManager.release();
    }

    @Override
    public void start() {
        // With Wi-Fi enabled, no loading indicator is shown and no new scan starts.
        if (NetUtils.isWifiEnabled()) {
            List<ScanResult> results = NetUtils.getScanResults();
            view.updateWiFiList(results);
        } else {
            view.showLoading(AppUtils.getString(R.string.wifi_scan));
            wifiManager.startScan(new WifiStatusReceiver.ScanResultListener() {
                @Override
                public void onScanResults(List<ScanResult> result) {
                    if (view.isActive()) {
                        view.hideLoading();
                        view.updateWiFiList(result);
                    }
                }
            });
        }
    }

    @Override
    public void connectWifi(final WifiMessage wifiMessage) {
        view.showLoading(AppUtils.getString(R.string.wifi_connecting));
        wifiManager.connectWifi(wifiMessage, new WifiConnectManager.ConnectListener() {
            @Override
            public void onConnectSuccess() {
                // The check runs 8000 ms after the success callback, and only the SSID read then
                // decides between success and failure.
                AppUtils.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (view.isActive()) {
                            view.hideLoading();
                            String now = NetUtils.getCurrentSsid();
                            LogUtils.d("WiFiPresenter", "now connectWiFi::" + now);
                            // Worked example: asking for "CamAP" while the phone reports another
                            // SSID, or null, gives connectFailed(); calling equals on
                            // wifiMessage.ssid keeps a null current SSID from throwing.
                            if (wifiMessage.ssid.equals(now)) {
                                view.connectSuccess();
                            } else {
                                view.connectFailed();
                            }
                        }
                    }
                }, 8000L);
            }

            @Override
            public void onConnectFailed() {
                // Failure is posted to the UI thread without any delay, unlike the success path.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view.isActive()) {
                            view.hideLoading();
                            view.connectFailed();
                        }
                    }
                });
            }
        });
    }
}

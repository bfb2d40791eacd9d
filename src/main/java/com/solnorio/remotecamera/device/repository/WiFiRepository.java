package com.solnorio.remotecamera.device.repository;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.wifi.WifiMessage;
import com.solnorio.remotecamera.model.net.wifi.WifiConnectManager;
import com.solnorio.remotecamera.model.net.wifi.WifiConnectManager.ConnectListener;
import com.solnorio.remotecamera.model.net.wifi.WifiStatusReceiver;
import com.solnorio.remotecamera.model.net.wifi.WifiStatusReceiver.ScanResultListener;
import com.solnorio.remotecamera.util.LogUtils;

import java.util.ArrayList;

/**
 * Singleton wrapping the Wi-Fi connect manager and a status receiver registered on the application
 * context.
 */
public class WiFiRepository {
    private static WiFiRepository instance;
    private WifiConnectManager wifiConnectManager;
    private WifiStatusReceiver receiver;

    private WiFiRepository() {
    }

    public static WiFiRepository getInstance() {
        if (instance == null) {
            instance = new WiFiRepository();
        }
        return instance;
    }

    public void initWifiManager() {
        if (wifiConnectManager == null) {
            wifiConnectManager = new WifiConnectManager(MyApp.getInstance());
        }
    }

    /**
     * Registers only once. A second call is a no-op until unregisterReceiver clears the receiver.
     */
    public void registerReceiver() {
        if (receiver == null) {
            receiver = new WifiStatusReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            MyApp.getInstance().registerReceiver(receiver, filter);
        }
    }

    /**
     * Detaches the scan listener and shuts the manager down, but keeps the receiver registered;
     * unregisterReceiver must be called separately.
     */
    public void release() {
        if (receiver != null) {
            receiver.setScanResultListener(null);
        }
        if (wifiConnectManager != null) {
            wifiConnectManager.shutdown();
            wifiConnectManager = null;
        }
    }

    public void unregisterReceiver() {
        if (receiver != null) {
            MyApp.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Requires initWifiManager first; otherwise it throws NullPointerException.
     */
    public void connectWifi(WifiMessage data, ConnectListener listener) {
        if (wifiConnectManager == null) {
            throw new NullPointerException("mWifiConnectManager is not be null");
        }
        wifiConnectManager.connect(data, listener);
    }

    public void startScan(ScanResultListener listener) {
        if (wifiConnectManager == null) {
            throw new NullPointerException("mWifiConnectManager is not be null");
        }
        LogUtils.i("WiFiRepository","startScan");
        // If Wi-Fi cannot be turned on, the listener gets an empty list at once instead of a scan.
        // Results reach the listener only through the receiver, so none arrive if
        // registerReceiver was not called.
        if (wifiConnectManager.openWifi()) {
            if (receiver != null) {
                receiver.setScanResultListener(listener);
            }
            wifiConnectManager.getWifiManager().startScan();
        } else {
            listener.onScanResults(new ArrayList<>());
        }
    }
}

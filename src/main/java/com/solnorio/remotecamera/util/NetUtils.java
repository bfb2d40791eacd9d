/*
 * Wraps Android's WifiManager and ConnectivityManager, through the application context, to read
 * the Wi-Fi network name and IP address, check connection state, disconnect, list scan results and
 * classify an access point's security. getCurrentSsid tries two sources: first the active
 * network's extra info, then WifiManager's connection info. It ends with a placeholder name, so it
 * never returns null. isHotspotConnected checks the subnet by a text prefix of the IP address.
 */
package com.solnorio.remotecamera.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.solnorio.remotecamera.MyApp;
import com.solnorio.remotecamera.model.net.wifi.WifiConnectManager;

import java.util.List;
import java.util.Locale;

public class NetUtils {
    /**
     * Public and not final, so any code may read or reassign it at run time.
     */
    public static String ssidPrefix = "SilverStone-";

    /**
     * Disables the saved network of the current connection, which also drops the link. If that
     * returns false, for example for network id -1 when nothing is connected, it falls back to a
     * plain disconnect.
     */
    public static void disconnectWifi() {
        WifiManager mgr = (WifiManager) MyApp.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        if (!mgr.disableNetwork(mgr.getConnectionInfo().getNetworkId())) {
            mgr.disconnect();
        }
    }

    private static String getActiveNetworkSsid() {
        ConnectivityManager cm = (ConnectivityManager) MyApp.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no default network.
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            // For Wi-Fi, the extra info of the active network is its quoted SSID; quotes are
            // stripped. Another network's (a mobile one's access point name) is no SSID.
            String extraInfo = activeNetworkInfo.getExtraInfo();
            if (extraInfo != null) {
                return extraInfo.replace("\"", "");
            }
        }
        return null;
    }

    public static String getConnectedSsid() {
        WifiManager mgr = (WifiManager) MyApp.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // The BSSID is read only for the log line.
        String bssid = mgr.getConnectionInfo().getBSSID();
        LogUtils.d("NetUtils", "mgr.getConnectionInfo().getBSSID:" + bssid);
        WifiInfo info = mgr.getConnectionInfo();
        if (info != null) {
            String ssid = info.getSSID();
            if (ssid != null) {
                ssid = ssid.replaceAll("\"", "");
                // "0x" is treated as no SSID
                if (ssid.equals("0x")) {
                    ssid = null;
                }
            }
            // Null, blank or "0x" becomes "<unknown ssid>", the same text WifiManager itself
            // reports when the network name is hidden from the app.
            if (ssid == null || "".equals(ssid.trim())) {
                ssid = "<unknown ssid>";
            }
            return ssid;
        } else {
            return null;
        }
    }

    public static String getWifiIpAddress() {
        WifiManager mgr = (WifiManager) MyApp.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // Returns an empty string rather than null when the Wi-Fi service is missing.
        if (mgr == null) {
            return "";
        } else {
            // The address is little-endian: the low byte is the first octet. The last shift is
            // signed, so it is masked too, or a last octet of 128 or more would print negative.
            int ipAddress = mgr.getConnectionInfo().getIpAddress();
            return String.format(Locale.getDefault(), "%d.%d.%d.%d",
                    (ipAddress & 0xff), (ipAddress >> 8 & 0xff),
                    (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));
        }
    }

    public static boolean isHotspotConnected() {
        LogUtils.d("NetUtils", "----ip----" + getWifiIpAddress());
        return getWifiIpAddress() != null && getWifiIpAddress().contains("192.168.42.");
    }

    /**
     * Needs an active network that is both available and CONNECTED. Any exception, such as a
     * SecurityException without ACCESS_NETWORK_STATE, gives false.
     */
    public static boolean isNetworkConnected() {
        try {
            ConnectivityManager connMgr = (ConnectivityManager) MyApp.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr != null) {
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isAvailable()
                        && networkInfo.getState() == NetworkInfo.State.CONNECTED;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isWifiConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) MyApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
        // Unlike isNetworkConnected, this looks only at the active network's type, not its state.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isWifiEnabled() {
        WifiManager mgr = (WifiManager) MyApp.getInstance().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // True whenever the radio is on, even with no connection.
        return mgr.isWifiEnabled();
    }

    /**
     * Example: an extra info of "\"Cam-01\"" gives Cam-01. If the active network is not Wi-Fi, it
     * falls back to getConnectedSsid. That method already turns a blank name into the placeholder,
     * so the last check here only catches its null.
     */
    public static String getCurrentSsid() {
        String ssid = getActiveNetworkSsid();
        if (ssid == null || "".equals(ssid.trim())) {
            ssid = getConnectedSsid();
        }

        if (ssid == null || "".equals(ssid.trim())) {
            ssid = "<unknown ssid>";
        }

        LogUtils.d("NetUtils", "wifi ssid == " + ssid);

        return ssid;
    }

    public static WifiConnectManager.WifiCipherType getWifiCipherType(String capabilities) {
        if (!TextUtils.isEmpty(capabilities)) {
            // WPA is tested before WEP, so a string with both is classed WPA. Example:
            // "[WPA2-PSK-CCMP][ESS]" gives WPA, "[ESS]" alone gives NOPASS, and null or empty
            // gives INVALID.
            if (capabilities.contains("WPA") || capabilities.contains("wpa")) {
                return WifiConnectManager.WifiCipherType.WIFICIPHER_WPA;
            } else if (capabilities.contains("WEP") || capabilities.contains("wep")) {
                return WifiConnectManager.WifiCipherType.WIFICIPHER_WEP;
            } else {
                return WifiConnectManager.WifiCipherType.WIFICIPHER_NOPASS;
            }
        } else {
            return WifiConnectManager.WifiCipherType.WIFICIPHER_INVALID;
        }
    }


    /**
     * Returns the system's cached results of the last scan without starting a new one. Without
     * location permission the list may be empty.
     */
    public static List<ScanResult> getScanResults() {
        WifiManager wifiManager = (WifiManager) MyApp.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getScanResults();
    }
}

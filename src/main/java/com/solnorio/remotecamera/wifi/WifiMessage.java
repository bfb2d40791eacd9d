/*
 * Holds Wi-Fi credentials as a network name, a password and a cipher type. toString prints all
 * three fields, the password included, in WiFiMsg{...} form.
 */
package com.solnorio.remotecamera.wifi;

import com.solnorio.remotecamera.model.net.wifi.WifiConnectManager;

public class WifiMessage {
    public String ssid;
    public String password;
    public WifiConnectManager.WifiCipherType cipherType;

    @Override
    public String toString() {
        return "WiFiMsg{" +
                "ssId='" + ssid+ '\'' +
                ", password='" + password + '\'' +
                ", tCipher='" + cipherType + '\'' +
                '}';
    }
}

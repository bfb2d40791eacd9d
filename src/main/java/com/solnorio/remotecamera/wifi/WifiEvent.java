/*
 * Carries a Wi-Fi connect or disconnect state and the SSID; the EventBus handler in MyApp uses it
 * to bind or release the process network.
 */
package com.solnorio.remotecamera.wifi;

public class WifiEvent {
    boolean connected = false;
    String ssid;

    public WifiEvent(boolean connected, String ssid) {
        this.connected = connected;
        this.ssid = ssid;
    }

    public String getSsid() {
        return ssid;
    }

    public boolean isConnected() {
        return connected;
    }
}

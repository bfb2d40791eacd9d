/*
 * A mutable holder for a single Wi-Fi SSID string.
 */
package com.solnorio.remotecamera.wifi;

public class WifiInfo2 {
    public String ssid;
}

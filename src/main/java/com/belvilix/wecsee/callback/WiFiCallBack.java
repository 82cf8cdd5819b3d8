package com.belvilix.wecsee.callback;

/**
 * Hands back the Wi-Fi name picked from the scan list.
 */
public interface WiFiCallBack {
    /**
     * Called with the name of the network picked from the scan.
     */
    void resultSSID(String ssid);
}

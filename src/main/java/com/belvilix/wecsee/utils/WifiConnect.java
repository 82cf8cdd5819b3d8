package com.belvilix.wecsee.utils;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi: its state, the current network and the names of the networks in range.
 */
public class WifiConnect {
    public WifiManager mWifiManager;

    public WifiConnect(Context context) {
        // The application context keeps this long-lived manager from holding on to an activity.
        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiOpened() {
        return mWifiManager.isWifiEnabled();
    }

    public void openWifi() {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
    }

    public WifiInfo getWifiInfo() {
        return mWifiManager.getConnectionInfo();
    }

    /**
     * Wi-Fi is on and joined to a network.
     */
    public boolean isWifiConnected() {
        WifiInfo info = getWifiInfo();
        // A networkId of -1 means Wi-Fi is on but not joined to any network.
        return isWifiOpened() && info != null && info.getNetworkId() != -1;
    }

    /**
     * Name of the current network without the quotes Android adds.
     */
    public String getSsid() {
        WifiInfo info = getWifiInfo();
        // Android returns "\"MyWifi\"" for MyWifi; a value without quotes, such as "<unknown
        // ssid>", passes through unchanged.
        return info == null ? "" : info.getSSID().replace("\"", "");
    }

    /**
     * Security of the current network from the last scan: 0 open, 1 WEP, 2 WPA/WPA2, 3 EAP;
     * -1 when the network is not in the scan.
     */
    public int getSsidConfiguration() {
        String ssid = getSsid();
        // The first scan result with the same name decides the answer.
        for (ScanResult result : mWifiManager.getScanResults()) {
            if (ssid.equals(result.SSID)) {
                String caps = result.capabilities;
                // EAP is tested before WPA because enterprise entries such as "[WPA2-EAP-CCMP]"
                // contain both.
                if (caps.contains("EAP")) {
                    return 3;
                } else if (caps.contains("WPA") || caps.contains("SAE")) {
                    return 2;
                } else if (caps.contains("WEP")) {
                    return 1;
                }
                // No security flags in the capabilities means an open network.
                return 0;
            }
        }
        return -1;
    }

    /**
     * Names of the networks of the last scan, each once, hidden ones left out.
     */
    public List<String> getWifiListSSIDName() {
        List<String> names = new ArrayList<>();
        for (ScanResult result : mWifiManager.getScanResults()) {
            // Names are compared exactly, so names that differ only in case both stay in the list.
            if (result.SSID != null && !result.SSID.isEmpty() && !names.contains(result.SSID)) {
                names.add(result.SSID);
            }
        }
        return names;
    }
}

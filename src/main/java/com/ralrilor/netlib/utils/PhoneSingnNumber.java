/*
 * Builds a device identifier by trying sources in order: the Wi-Fi MAC address, the telephony
 * device ID, the SIM serial number, and finally a random UUID persisted in SharedPreferences. The
 * MAC lookup picks one of three strategies by SDK level. Each strategy returns null or an empty
 * string when nothing is found, which getPhoneSign treats as absent before moving on.
 */
package com.ralrilor.netlib.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ralrilor.netlib.NetLibApplication;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PhoneSingnNumber {
    /**
     * Holds the persisted UUID, shared by all callers and reloaded from SharedPreferences by
     * getUUID.
     */
    private static String uuid;

    @SuppressLint("MissingPermission")
    public static String getPhoneSign(Context applicationContext) {
        StringBuilder stringBuilder = new StringBuilder();
        // Every result begins with this a except the MAC one, which returns with a mac prefix
        // instead; the others become aimei, asn or aid followed by the value.
        stringBuilder.append("a");
        try {
            String macAddress = getMac();
            if (!TextUtils.isEmpty(macAddress)) {
                return "mac" + macAddress;
            }
            TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);

            String imei = telephonyManager.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return stringBuilder.append("imei").append(imei).toString();
            }

            String simSerialNumber = telephonyManager.getSimSerialNumber();
            if (!TextUtils.isEmpty(simSerialNumber)) {

                return stringBuilder.append("sn").append(simSerialNumber).toString();
            }

            String id = getUUID(applicationContext);
            if (!TextUtils.isEmpty(id)) {
                return stringBuilder.append("id").append(id).toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // An exception, such as from the telephony calls, falls back to the persisted UUID,
            // giving aid followed by it.
            stringBuilder.append("id").append(getUUID(applicationContext));
        }
        // Reached with only a in the builder when every source came back empty.
        return stringBuilder.toString();

    }


    public static String getUUID(Context applicationContext) {
        SharedPreferences sp = applicationContext.getSharedPreferences("uuid", Context.MODE_PRIVATE);
        if (sp != null) {
            uuid = sp.getString("uuid", "");
        }
        // Generated only when nothing is stored yet; commit writes synchronously, so later calls
        // read the same value back.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString("uuid", uuid).commit();
        }
        return uuid;


    }

    //获取MAC地址
    public static String getMac() {
        String macAddress = "";
        // Below API 23 the MAC comes from WifiManager, on 23 from the wlan0 sysfs file, and from
        // 24 on from the wlan0 network interface.
        if (Build.VERSION.SDK_INT < 23) {
            macAddress = getMacDefault();
        } else if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 24) {
            macAddress = getMacAddress();
        } else if (Build.VERSION.SDK_INT >= 24) {
            macAddress = getMacFromHardware();
        }

        return macAddress;
    }

    //6.0以下使用
    @SuppressLint("WifiManagerLeak")
    public static String getMacDefault() {
        String mac = "";
        Context context = NetLibApplication.getInstance().getAppContext();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns null when connection info is unavailable; getPhoneSign treats null like an empty
        // string.
        if (info == null) {
            return null;
        }
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) {
            mac = mac.toUpperCase(Locale.ENGLISH);
        }
        return mac;
    }


    //6.0上使用
    public static String getMacAddress() {
        String macSerial = null;
        String str = "";
        try {
            Process pp = Runtime.getRuntime().exec("cat " + "/sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);

            // str starts empty so the loop is entered. It ends on the first non-null line, which
            // is trimmed and kept, or at end of stream, which leaves macSerial null.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return macSerial;
    }


    //6.0以上使用
    public static String getMacFromHardware() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the interface named wlan0 is used; if there is none, the loop ends and an
                // empty string is returned.
                if (!nif.getName().equals("wlan0"))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon, with negative bytes
                    // printed unsigned, so six bytes give 17 characters once the trailing colon is
                    // removed below.
                    res1.append(String.format("%02X:", b));
                }

                if (!TextUtils.isEmpty(res1)) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "";
    }




    }

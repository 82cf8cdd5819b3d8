// Stands in for Alibaba Cloud push's CloudPushService (com.alibaba.sdk.android.push). The push
// server is outside: this registers the device under an id kept in its preferences, keeps the
// aliases and the channel switch the app sets, and answers each request with success.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class CloudPushService {
    private final SharedPreferences prefs;
    private int logLevel;

    public CloudPushService(Context context) {
        prefs = context.getSharedPreferences("cloud_push", Context.MODE_PRIVATE);
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    /**
     * Always answers success with an id made and kept on the device, unlike the real service,
     * which registers with the push server and can call onFailed.
     */
    public void register(Context context, CommonCallback callback) {
        String deviceId = prefs.getString("device_id", null);
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", deviceId).apply();
        }
        callback.onSuccess(deviceId);
    }

    public void addAlias(String alias, CommonCallback callback) {
        Set<String> aliases = new HashSet<>(prefs.getStringSet("aliases", new HashSet<String>()));
        aliases.add(alias);
        prefs.edit().putStringSet("aliases", aliases).apply();
        callback.onSuccess(alias);
    }

    public void removeAlias(String alias, CommonCallback callback) {
        Set<String> aliases = new HashSet<>(prefs.getStringSet("aliases", new HashSet<String>()));
        aliases.remove(alias);
        prefs.edit().putStringSet("aliases", aliases).apply();
        callback.onSuccess(alias);
    }

    public void turnOnPushChannel(CommonCallback callback) {
        prefs.edit().putBoolean("channel_on", true).apply();
        callback.onSuccess("on");
    }

    public void turnOffPushChannel(CommonCallback callback) {
        prefs.edit().putBoolean("channel_on", false).apply();
        callback.onSuccess("off");
    }

    public void checkPushChannelStatus(CommonCallback callback) {
        callback.onSuccess(prefs.getBoolean("channel_on", true) ? "on" : "off");
    }
}

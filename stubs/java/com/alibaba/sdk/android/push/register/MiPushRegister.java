// Stands in for Alibaba Cloud push's MiPushRegister (com.alibaba.sdk.android.push): the Xiaomi
// assist channel. The vendor's push server is outside, so this only keeps the app id and key it is
// registered with until unregistered.
package com.alibaba.sdk.android.push.register;

import android.content.Context;

public class MiPushRegister {
    static String appId;
    static String appKey;

    public static void register(Context context, String miAppId, String miAppKey) {
        appId = miAppId;
        appKey = miAppKey;
    }

    public static void unregister(Context context) {
        appId = null;
        appKey = null;
    }
}

// Stands in for Alibaba Cloud push's HuaWeiRegister (com.alibaba.sdk.android.push): the Huawei
// assist channel, offered on Huawei and Honor devices. The vendor's push server is outside, so
// registering only records it.
package com.alibaba.sdk.android.push.register;

import android.content.Context;
import android.os.Build;

public class HuaWeiRegister {
    static boolean registered;

    public static boolean checkDevice(Context context) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        return manufacturer.contains("huawei") || manufacturer.contains("honor");
    }

    public static void register(Context context) {
        registered = true;
    }
}

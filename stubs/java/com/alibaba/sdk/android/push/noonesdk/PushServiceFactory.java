// Stands in for Alibaba Cloud push's PushServiceFactory (com.alibaba.sdk.android.push): makes the
// one CloudPushService of the application.
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static CloudPushService cloudPushService;

    public static void init(Context applicationContext) {
        if (cloudPushService == null) {
            cloudPushService = new CloudPushService(applicationContext);
        }
    }

    public static CloudPushService getCloudPushService() {
        return cloudPushService;
    }
}

package com.belvilix.wecsee.utils.system;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

public class NotificationPermissionUtils {

    /**
     * True when the user lets the app post notifications.
     */
    public static boolean isNotificationEnabled(Context context) {
        // This covers the app-wide switch only; single notification channels can still be blocked.
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

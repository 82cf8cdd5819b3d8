package com.belvilix.wecsee.broadcastreceiver;

import android.app.ActivityManager;
import android.content.Context;

public class ServiceUtils {

    /**
     * True when a service with this class name runs in the app.
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getSystemService can return null, and then the service counts as not running.
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every entry, with no cap on the list.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (className.equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}

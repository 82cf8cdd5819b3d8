/*
 * Starts and stops the app's PushService and GuardService. startPushService first stops both
 * services, then after a 1500 ms Handler delay starts PushService alone and clears isOpening; if
 * posting the delay fails, it starts it at once. Services are started as foreground services on
 * API 26 (O) and above and as plain services below. register and unregister ignore null or
 * finishing activities.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;

import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.services.GuardService;
import com.belvilix.wecsee.services.PushService;

public class PushHelper {

    public static boolean isOpening = false;

    public static void register(Activity context) {
        if (context != null && !context.isFinishing()) {
            startPushService(context);
        }
    }

    public static void unregister(Activity context) {
        if (context != null && !context.isFinishing()) {
            Intent intent = new Intent(context, PushService.class);
            context.stopService(intent);
        }
    }

    public static void startPushService(final Context context) {
        if (!isOpening) {
            isOpening = true;
        }
        stopPushService(context);
        try {
            // new Handler() binds to the calling thread's Looper, so the call needs a thread with
            // a Looper; without one the constructor throws and the catch path starts the service
            // immediately.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startServer(context);
                    isOpening = false;
                }
            }, 1500);
        } catch (Exception e) {
            isOpening = false;
            startServer(context);
        }
    }

    public static void startServer(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(new Intent(context, PushService.class));
        } else {
            // From O on, a service started this way must call startForeground shortly after
            // starting.
            context.startForegroundService(new Intent(context, PushService.class));
        }
    }

    public static void stopPushService(Context context) {
        // These intents use the application context, but they name the same service class, so
        // stopService still stops the running instance.
        context.stopService(new Intent(GlobalApp.getAppContext(), PushService.class));
        context.stopService(new Intent(GlobalApp.getAppContext(), GuardService.class));
    }

    public static void startGuardService(Context context) {
        // Stops GuardService before starting it again, as startPushService does, but without any
        // delay.
        context.stopService(new Intent(context, GuardService.class));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(new Intent(context, GuardService.class));
        } else {
            context.startForegroundService(new Intent(context, GuardService.class));
        }
    }
}

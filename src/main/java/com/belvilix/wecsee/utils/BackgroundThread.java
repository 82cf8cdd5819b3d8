package com.belvilix.wecsee.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * One shared background thread for delayed tasks.
 */
public class BackgroundThread {
    private static Handler handler;

    /**
     * Started on first use and never quit. Tasks run one at a time, so a slow task delays all
     * later ones.
     */
    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("BackgroundThread");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    /**
     * Removes only runs that have not started yet. Calling this first also starts the thread.
     */
    public static void removeTask(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }
}

/*
 * Forwards tagged messages to android.util.Log only when the static level is at or below the
 * message's severity, which runs from VERBOSE 0 to ERROR 4. Level 0 lets every tagged call
 * through, while NOTHING 5 would silence them all.
 */
package com.application.utils;

import android.util.Log;

public class LogUtil {

    private static final int VERBOSE = 0;
    private static final int DEBUG = 1;
    private static final int INFO = 2;
    private static final int WARN = 3;
    private static final int ERROR = 4;
    private static final int NOTHING = 5;
    private static int level = 0;

    public static void v(String tag, String msg) {
        if (level <= VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (level <= DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (level <= INFO) {
            Log.i(tag, msg);
        }
    }

    /**
     * This untagged overload has an empty body, so its messages are dropped at any level.
     */
    public static void i(String msg) {
    }

    public static void w(String tag, String msg) {
        if (level <= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (level <= ERROR) {
            Log.e(tag, msg);
        }
    }
}

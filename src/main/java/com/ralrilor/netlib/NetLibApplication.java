package com.ralrilor.netlib;

import android.content.Context;

/**
 * 网络库持有的应用上下文, 须在 Application.onCreate 中调用 init
 */
public class NetLibApplication {
    private static final NetLibApplication instance = new NetLibApplication();
    private Context appContext;

    public static NetLibApplication getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is kept, so an activity passed in is not held.
        appContext = context.getApplicationContext();
    }

    public Context getAppContext() {
        // This is null until init has run.
        return appContext;
    }
}

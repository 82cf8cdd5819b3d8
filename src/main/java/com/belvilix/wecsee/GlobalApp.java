package com.belvilix.wecsee;

import android.app.Application;
import android.content.Context;

import com.alibaba.PushHelper;
import com.ralrilor.netlib.NetLibApplication;

import org.litepal.LitePal;

/**
 * The application: hands its context to the network library and the database, and registers the
 * push channel.
 */
public class GlobalApp extends Application {
    private static Context appContext;
    /**
     * True from start until the device list has made its first connection pass.
     */
    public static boolean isFirst = true;

    @Override
    public void onCreate() {
        super.onCreate();
        // Held statically so it outlives any activity. getAppContext returns null until this line
        // has run.
        appContext = getApplicationContext();
        // The network library and the database are set up before push registration.
        NetLibApplication.getInstance().init(this);
        LitePal.initialize(this);
        PushHelper.initCloudChannel(this);
    }

    public static Context getAppContext() {
        return appContext;
    }
}

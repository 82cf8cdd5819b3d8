package com.belvilix.wecsee.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.PushHelper;
import com.application.utils.LogUtil;

/**
 * Keeps the push service alive while the screen is off: on screen off it raises the process to
 * the foreground for a moment through GuardService.
 */
public class StartOnePixelActivityBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtil.i("screen: " + action);
        // SCREEN_OFF only reaches receivers registered at runtime. Other actions are only logged.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            PushHelper.startGuardService(context);
        }
    }
}

/*
 * Shows a full-screen layout with extra window flags set on it. Each time the activity resumes, if
 * the power manager reports the screen on, it returns result code 1 with a true extra and
 * finishes; otherwise it stays open.
 */
package com.belvilix.wecsee.activities.notify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.belvilix.R;

/**
 * 计算息屏和屏幕唤醒
 */
public class PlayAlphaActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same raw value is passed as both flags and mask, so only that bit is changed.
        this.getWindow().setFlags(1024, 1024);
        this.getWindow().addFlags(4718592 | 2097152 | 128);
        setContentView(R.layout.activity_play_alpha);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Intent intent = new Intent();
        // If the screen is off, nothing happens here; the check repeats on every later resume.
        if (isScreenOn()) {
            intent.putExtra("TAG_PlayAlphaActivity", true);
            setResult(1, intent);
            finish();
        }
    }


    private boolean isScreenOn() {
        try {
            PowerManager powerManager = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // isInteractive exists from API 20; older versions use isScreenOn.
                if (Build.VERSION.SDK_INT >= 20) {
                    return powerManager.isInteractive();
                } else {
                    return powerManager.isScreenOn();
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing PowerManager or any exception counts as screen off, which keeps the activity
        // open.
        return false;
    }
}

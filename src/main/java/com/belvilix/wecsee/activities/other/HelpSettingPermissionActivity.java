package com.belvilix.wecsee.activities.other;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.permission.PermissionUtils;
import com.belvilix.wecsee.utils.AppUtils;

/**
 * Usage help: the phone settings that let calls and alarms reach the app, each with a way to the
 * system page that changes it.
 */
public class HelpSettingPermissionActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int bindLayout() {
        return R.layout.activity_help_permission_layout;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.help));
        // Only these two rows have listeners, so onClick treats any other view as the battery row.
        findViewById(R.id.uiv_app_permission).setOnClickListener(this);
        findViewById(R.id.uiv_battery).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uiv_app_permission) {
            // Opens the app's detail page in system settings.
            PermissionUtils.getAppDetailSettingIntent(this);
        } else {
            // A failure to open the page is only logged, and the screen stays.
            try {
                AppUtils.batteryOptimizations(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

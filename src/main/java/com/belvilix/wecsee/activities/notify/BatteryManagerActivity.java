package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvilix.R;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.common.views.BatteryUtils;

/**
 * The device's battery level, handed over by SettingActivity under BATTERY_VALUE.
 */
public class BatteryManagerActivity extends BaseActivity {

    private String battery;

    @Override
    public int bindLayout() {
        return R.layout.activity_battery_manager_layout;
    }

    @Override
    public void initParms(Bundle parms) {
        // Null when the caller puts no BATTERY_VALUE.
        battery = getIntent().getStringExtra(SettingActivity.BATTERY_VALUE);
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.battery_manage));
        TextView tvBattery = findViewById(R.id.tv_battery);
        // With no value the text shows "unknown" and the icon is left as laid out.
        if (TextUtils.isEmpty(battery)) {
            tvBattery.setText(getString(R.string.battery_level, getString(R.string.unknown)));
        } else {
            // The value is expected without a sign; "%" is added here.
            tvBattery.setText(getString(R.string.battery_level, battery + "%"));
            BatteryUtils.showBattery(findViewById(R.id.iv_battery), battery, this);
        }
    }

    @Override
    public void doBusiness(Context mContext) {

    }
}

/*
 * A sheet anchored to the bottom of the screen that offers three ways to add a device: scan a
 * code, type a device ID, or set up the device's Wi-Fi from a QR code. The scan and Wi-Fi rows go
 * through the presenter's permission checks. The presenter answers through toAddEquipment or
 * toConfigWifi, and each of these opens the next screen and then finishes this sheet. The Wi-Fi
 * row is shown only for the app builds named in AppConfig.SIMPLE_NAME.
 */
package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.ScanView;
import com.belvilix.wecsee.mvp.presenter.ScanParsenter;
import com.ralrilor.netlib.constant.AppConfig;

/**
 * 添加选择扫描的类型界面
 */
public class ScanActivity extends BaseMvpMvpActivity<ScanParsenter, ScanView> implements ScanView, View.OnClickListener {


    private AlertDialog.Builder alertDialog;
    private View lineQRwifi;


    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_scan;
    }


    @Override
    public void initView(View view) {
        setWindGravity(Gravity.BOTTOM);
        findViewById(R.id.lineScan).setOnClickListener(this);
        findViewById(R.id.lineAddSn).setOnClickListener(this);
        // The layout is shared with the add-device sheet, where this row sets up Wi-Fi; here it adds by ID.
        ((TextView) findViewById(R.id.tv_add_sn)).setText(R.string.lbl_enter_device_id);
        lineQRwifi = findViewById(R.id.lineQRwifi);
        lineQRwifi.setOnClickListener(this);
        // Tapping the area around the sheet closes it through the rootView case in onClick.
        findViewById(R.id.rootView).setOnClickListener(this);
    }


    @Override
    public void doBusiness(Context mContext) {
        // The system does not close the activity on outside touches, so the rootView click handler
        // is the only way a touch around the sheet closes it.
        setFinishOnTouchOutside(false);
        // Only the three build names listed keep the Wi-Fi row visible; every other name hides it
        // with GONE, so it takes no space.
        switch (AppConfig.SIMPLE_NAME) {
            case "wecsee":
            case "YBell":
            case "xiaoding":
                lineQRwifi.setVisibility(View.VISIBLE);
                break;
            default:
                lineQRwifi.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lineScan:
                // Permission handling belongs to the presenter; this view only learns the result
                // when toAddEquipment is called.
                presenter.addEquipmentCheckPermission();
                break;
            case R.id.rootView:
                finish();
                break;
            case R.id.lineAddSn:
                Intent intent = new Intent(this, EditEquipmentActivity.class);
                // Edit type TYPE_ADD tells the edit screen to add a device by serial number.
                intent.putExtra("edit_type", EditEquipmentActivity.TYPE_ADD);
                startActivity(intent);
                finish();
                break;
            case R.id.lineQRwifi:
                //扫二维码配置设备网络
                showTipDialogCancelAndPositivePText(getString(R.string.check_supports_scan_wifi), getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.configWifiCheckPermission();
                    }
                });
                break;
        }
    }


    @Override
    public void toAddEquipment() {
        Intent toAdd = new Intent(this, AddEquipmentActivity.class);
        startActivity(toAdd);
        // The sheet finishes, so going back from the add screen skips this chooser.
        finish();
    }

    @Override
    public void toConfigWifi() {
        Intent intent = new Intent(mContext, WiFiInputActivity.class);
        // This passes false for the setting-type flag, the same value SelectDeviceTypeActivity
        // sends, but no equipment type goes with it.
        intent.putExtra(WiFiInputActivity.WIFI_SETTING_TYPE, false);
        startActivity(intent);
        finish();
    }


    @Override
    public ScanParsenter getPresenter() {
        // The presenter is created on first use and kept in the field, so later calls reuse the
        // same instance.
        if (presenter == null) {
            presenter = new ScanParsenter(this);
        }
        return presenter;
    }


}

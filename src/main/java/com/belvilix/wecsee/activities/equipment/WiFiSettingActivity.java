/*
 * Guides the user to join the device's own Wi-Fi hotspot before configuration, then hands off to
 * ConfigureWiFiActivity. Intent extras supply the serial number, setting type, device type and
 * header. doBusiness shows a device tip dialog, looking up the type from the serial number when
 * reconfiguring. checkIBELLWifiStatus enables the next button only while the current SSID contains
 * a device marker, and it runs on resume, after location succeeds and on each next tap. Next asks
 * the presenter to configure. toConfigureWifi, one of the WifiSetingView callbacks, forwards the
 * collected state.
 */
package com.belvilix.wecsee.activities.equipment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiConfiguration;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.other.HelpActivity;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.dialog.DialogUtils;
import com.belvilix.wecsee.mvp.View.WifiSetingView;
import com.belvilix.wecsee.mvp.presenter.WifiSetingPresenter;
import com.belvilix.wecsee.utils.DeviceHelperUtils;
import com.belvilix.wecsee.utils.WifiConnect;

import io.reactivex.functions.Consumer;

import java.util.List;

public class WiFiSettingActivity extends BaseMvpMvpActivity<WifiSetingPresenter, WifiSetingView> implements WifiSetingView {

    public static String SCAN_EQUIPMENT_SN = "scan_equipment_sn";
    /**
     * 添加产品进入
     * 或重新配置进入的判断
     */
    public static final String WIFI_SETTING_TYPE = "wifi_setting_type";
    /**
     * 传递设备类型
     */
    public static final String DEVICE_TYPE = "DEVICE_TYPE";

    /**
     * Intent key whose value is stored in mHead and forwarded as "dev_head".
     */
    public static final String OBJ = "OBJECT";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * 下一步按钮
     */
    @BindView(R.id.btn_next)
    Button btnNext;


    @BindView(R.id.btn_go)
    Button btnGo;

    /**
     * 头标准
     */
    private String mHead = "";


    @BindView(R.id.tv_need)
    TextView tvNeed;
    @BindView(R.id.tv_failed)
    TextView tvFailed;
    /**
     * Created at the end of initView. Null checks in the status methods guard against its absence.
     */
    WifiConnect connect;

    /**
     * The SSID exactly as WifiInfo reports it, which can include surrounding quotes. It is
     * captured in checkWifiStatus and forwarded unchanged.
     */
    private String wifiSecurityName;

    /**
     * Obtained from connect.getSsidConfiguration when a connection exists and forwarded to the
     * next screen. It stays 0 if checkWifiStatus never reached that branch.
     */
    private int wifiSecurityState;//WIFI加密状态

    /**
     * 记录设备SN
     */
    private String equipmentSn;
    /**
     * 记录设备类型
     */
    private String deviceType;
    private boolean wifiSettingType = false;
    /**
     * 判断是否有定位权限
     */
    private boolean mHasPermission;

    /**
     * 进行权限判断
     */
    private boolean checkPermission() {
        // Returns false at the first location permission that is not granted. Both must be granted
        // for true.
        for (String permission : NEEDED_PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }


    /**
     * 动态申请定位权限
     */
    private static final String[] NEEDED_PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int PERMISSION_REQUEST_CODE = 0;

    private void requestPermission() {
        // Both permissions are requested together with request code 0.
        ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void initParms(Bundle parms) {
        equipmentSn = getIntent().getStringExtra(SCAN_EQUIPMENT_SN);
        wifiSettingType = getIntent().getBooleanExtra(WIFI_SETTING_TYPE, false);
        deviceType = getIntent().getStringExtra(DEVICE_TYPE);
        // A missing OBJ extra makes mHead null, replacing its "" default.
        mHead = getIntent().getStringExtra(OBJ);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_wifisetting_layout;
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.wifi_setting));

        // Underlines the two link-style labels through their paint instead of a span.
        tvNeed.getPaint().setUnderlineText(true);
        tvFailed.getPaint().setUnderlineText(true);
        // If either location permission is missing, both are requested before the Wi-Fi helper is
        // created.
        mHasPermission = checkPermission();
        if (!mHasPermission) {
            requestPermission();
        }
        connect = new WifiConnect(mContext);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.btn_next, R.id.tv_need, R.id.tv_failed, R.id.tv_cant_click,R.id.btn_go})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                // Opens the system Wi-Fi settings so the user can join the device hotspot.
                setUpWiFi();
                break;
            case R.id.btn_next:
                // This check also updates the button's enabled state. Configuration starts only
                // when the current SSID has a device marker.
                if(checkIBELLWifiStatus()){
                    presenter.doOnConfigWifi();
                }else{
                    showTipDialog(getString(R.string.go_to_connect_tip));
                }

                break;
            case R.id.tv_need:
                startActivity(HelpActivity.class);
                break;
            case R.id.tv_failed:
                showTipDialog(getString(R.string.jump_failed_tip));
                break;
            case R.id.tv_cant_click:
                // Location handling is left to the presenter, which reports back through the
                // getLocation callbacks.
                presenter.checkLocation();
                break;
        }
    }

    private void setUpWiFi(){
        try {
            Intent intent = new Intent();
            // If nothing can handle the settings action, startActivity throws. The catch shows a
            // toast instead.
            intent .setAction(Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        }catch (Exception e){
            showToast(getString(R.string.jump_failed_tip_1));
            e.printStackTrace();
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        // When reconfiguring, the device type is looked up from the serial number asynchronously.
        // An empty serial number or an empty lookup result shows no dialog. Otherwise the type
        // from the intent is used directly.
        if(wifiSettingType){
            if(!TextUtils.isEmpty(equipmentSn)){
                addSubscription(DeviceHelperUtils.isDoorBellVersion(equipmentSn).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        if(!TextUtils.isEmpty(s)){
                            checkWifiStatus(s);
                        }
                    }
                }));
            }
        }else{
            checkWifiStatus(deviceType);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checking on resume updates the next button after the user comes back from the system
        // Wi-Fi settings.
        checkIBELLWifiStatus();
    }


    /**
     * 检查WIFI连接状态并弹出设备提示
     */
    private void checkWifiStatus(final String moduleType) {
        //判断是否连接WIFI
        if (connect != null && connect.isWifiConnected()) {
            // Security state and SSID are recorded here only while Wi-Fi is connected, and
            // toConfigureWifi later reads them.
            wifiSecurityState = connect.getSsidConfiguration();
            if (connect.getWifiInfo() != null) {
                wifiSecurityName = connect.getWifiInfo().getSSID();
                Log.i(TAG,"checkWifiStatus: "+connect.getWifiInfo().getSSID());
            }
            LogUtil.i("deviceType:"+moduleType);
            DialogUtils dialogUtils = new DialogUtils();
            // Builds the device tip dialog for this module type.
            final Dialog dialog = dialogUtils.alertDialog(mContext, moduleType, getClass().getSimpleName());
            dialog.show();
            dialogUtils.setOnDialogClickListener(new DialogUtils.OnDialogClickListener() {
                // Cancelling the tip does nothing on this screen.
                @Override
                public void onCancelClick() {
                }
            });
        } else {

            // Without a Wi-Fi connection, confirming the tip closes the screen.
            showTipDialog(getString(R.string.please_enable_connect), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    WiFiSettingActivity.this.finish();
                }
            });
        }
    }

    /**
     * 检查是否已连接到设备热点，并据此启用下一步按钮
     */
    private boolean  checkIBELLWifiStatus(){
        // Returns true only when Wi-Fi is on, connection info exists and the SSID contains a
        // device marker. Every path except the success path disables the next button, and all of
        // them except a null helper return false.
        if (connect != null) {
            if (connect.isWifiOpened() && connect.getWifiInfo() != null) {
                String s = connect.getWifiInfo().getSSID();
                // Android can report a placeholder containing "unknown" instead of the real name.
                // The network id is then matched against the configured networks to recover the
                // SSID, and the last match wins.
                if(s.contains("unknown")){
                    int networkId = connect.getWifiInfo().getNetworkId();
                    List<WifiConfiguration> configurations = connect.mWifiManager.getConfiguredNetworks();
                    for (int i = 0; i < configurations.size(); i++) {
                        WifiConfiguration config = configurations.get(i);
                        if (config.networkId == networkId) {
                            s = config.SSID;
                        }
                    }
                }
                // The markers are case-sensitive substrings, so "\"IBELL_1A2B\"" passes but
                // "ibell" does not.
                if (connect.getWifiInfo() != null && (s.contains("IPC") || s.contains("IBELL") || s.contains("YBELL")|| s.contains("SEEHOME"))) {
                    btnNext.setEnabled(true);
                    return true;
                } else {
                    btnNext.setEnabled(false);
                    return false;
                }
            }else{
                // With Wi-Fi off or no connection info, the button is disabled and the method
                // falls through to false.
                btnNext.setEnabled(false);
            }

        }
        return false;
    }


    @Override
    public WifiSetingPresenter getPresenter() {
        // The presenter is created lazily on first request and then reused.
        if (presenter == null) {
            presenter = new WifiSetingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void getLocationSuccessful() {
        // Once location is available, the SSID can be read, so the hotspot check is repeated.
        checkIBELLWifiStatus();
    }

    @Override
    public void getLocationFaile() {
        //关闭当前页面
        finish();
    }

    @Override
    public void setSettingLocationAction() {

        // Opens the system location settings page.
        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    @Override
    public void toConfigureWifi() {
        //跳转到wifi配置页面
        Intent intent = new Intent(WiFiSettingActivity.this, ConfigureWiFiActivity.class);
        // The serial number is sent under the SCAN_EQUIPMENT_NAME key.
        intent.putExtra(ConfigureWiFiActivity.SCAN_EQUIPMENT_NAME, equipmentSn);
        intent.putExtra(ConfigureWiFiActivity.WIFI_SETTING_TYPE, wifiSettingType);
        intent.putExtra(ConfigureWiFiActivity.WIFI_SECURITY_STATE, wifiSecurityState);
        intent.putExtra(ConfigureWiFiActivity.WIFI_SECURITY_NAME, wifiSecurityName);
        intent.putExtra(ConfigureWiFiActivity.DEV_TYPE, deviceType);
        // Forwards the OBJ header value, which may be null, under "dev_head".
        intent.putExtra("dev_head", mHead);
        startActivity(intent);
        // Finishing removes this screen, so going back from configuration does not return here.
        finish();
    }
}

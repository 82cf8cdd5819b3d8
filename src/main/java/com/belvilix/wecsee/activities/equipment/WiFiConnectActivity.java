/*
 * Drives device Wi-Fi setup: it sends the network name and password to the device, reconnects the
 * phone to its earlier network, then binds the device, showing progress and the result. doBusiness
 * starts the animation and, for a long enough serial, asks the presenter to read the device's
 * config code. Each later step is started from a view callback: a matching serial leads to
 * startConfigWifi, a reconnect request to startPhoneConnectOldWifi, and a successful reconnect to
 * doOnBindEquipment, whose result ends the animation. BUTTON_TYPE records what the bottom button
 * does next.
 */
package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.WifConnectView;
import com.belvilix.wecsee.mvp.presenter.WifiConnectPresenter;
import com.belvilix.wecsee.utils.WifiConnect;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import java.util.List;

public class WiFiConnectActivity extends BaseMvpMvpActivity<WifiConnectPresenter, WifConnectView>
        implements WifConnectView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.iv_wifi_status)
    ImageView ivWiFiStatus;
    @BindView(R.id.btn_go)
    Button btnGo;
    @BindView(R.id.tv_config_wifi_tip)
    TextView tvConfigWifiTip;
    private AnimationDrawable animationDrawable;
    /**
     * Action for the bottom button: 0 and 1 both finish, 2 retries the binding step; set by
     * stopAnimStop and tryAgainRequestService.
     */
    private int BUTTON_TYPE = 0;
    public static String WIFI_SSID = "wifi_ssid";
    public static String WIFI_PASSWORD = "wifi_password";
    public static String WIFI_SECURITY_STATE = "wifi_security_state";
    public static String EQUIPMENT_SN = "equipment_sn";
    public static String WIFI_SETTING_TYPE = "wifi_setting_type";
    private boolean wifiSettingType = false;
    private String wifiSsid;
    private String wifiPassword;
    private int wifiSecurityState;
    private String equipmentSn;
    private int networkId = -1;
    private WifiConnect wifiUtils;


    @Override
    public void initParms(Bundle parms) {
        wifiSsid = getIntent().getStringExtra(WIFI_SSID);
        wifiPassword = getIntent().getStringExtra(WIFI_PASSWORD);
        wifiSecurityState = getIntent().getIntExtra(WIFI_SECURITY_STATE, 0);
        equipmentSn = getIntent().getStringExtra(EQUIPMENT_SN);
        wifiSettingType = getIntent().getBooleanExtra(WIFI_SETTING_TYPE, false);
        Log.w(TAG, "equipmentSn--->>>" + equipmentSn);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_wifi_connect_layout;
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.configure_title));
        wifiUtils = new WifiConnect(this);
        // Network id of the phone's current Wi-Fi, read before setup switches networks.
        networkId = wifiUtils.getWifiInfo().getNetworkId();//手机原来的wifi
        setBackHint(true);
    }

    /**
     * Left empty, so back does nothing and leaving goes through the button.
     */
    @Override
    public void onBackPressedSupport() {

    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        switch (BUTTON_TYPE) {
            case 0:
                //完成
                finish();
                break;
            case 1:
                //重新设置
                finish();
                break;
            // Restarts the animation and disables the button so it cannot be tapped again during
            // the retry, then goes straight to the binding step without configuring Wi-Fi again.
            case 2:
                //再试一次
                startAnimRun();
                btnGo.setEnabled(false);
                btnGo.setBackgroundResource(R.drawable.btn_green_selector);
                phoneConnectWifiSuccessful();
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        startAnimRun();
        // A null serial, or one of five characters or fewer such as "ABC12", skips the device
        // check and goes straight to the mismatch error.
        if (equipmentSn != null && equipmentSn.length() > 5) {
            presenter.doOnReadConfigCode(wifiSsid, wifiPassword, equipmentSn);
        } else {
            snIsDifferent();
        }
    }

    /**
     * 开启设置Wif-i往返动画
     */
    private void startAnimRun() {
        ivWiFiStatus.setImageResource(R.drawable.wifi_anim);
        // The drawable set on the line above must be an AnimationDrawable for this cast;
        // stopAnimStop and tryAgainRequestService stop this same object, so startAnimRun must have
        // run before either.
        animationDrawable = (AnimationDrawable) ivWiFiStatus.getDrawable();
        animationDrawable.start();
    }


    /**
     * 结束动画
     */
    private void stopAnimStop(boolean isSuc) {
        // Success shows the success image and sets type 0, failure shows the failed image and sets
        // type 1; both re-enable the button with the finish text, so either way a tap closes the
        // screen.
        if (isSuc) {
            ivWiFiStatus.setImageResource(R.drawable.connect_success);
            animationDrawable.stop();
            btnGo.setEnabled(true);
            btnGo.setText(getString(R.string.finish));
            BUTTON_TYPE = 0;
        } else {
            ivWiFiStatus.setImageResource(R.drawable.connect_failed);
            animationDrawable.stop();
            btnGo.setEnabled(true);
            btnGo.setText(getString(R.string.finish));
            BUTTON_TYPE = 1;
        }
    }

    @Override
    public WifiConnectPresenter getPresenter() {
        if (null == presenter) {
            presenter = new WifiConnectPresenter(this);
        }
        return presenter;
    }


    @Override
    public void getEquipmentList(List<DeviceInfo> list) {

    }

    @Override
    public void configWifiFaile() {
        stopAnimStop(false);
        showToast(getString(R.string.try_again));
    }

    /**
     * 2个SN 不一致
     */
    @Override
    public void snIsDifferent() {
        showTipDialog(getString(R.string.add_device_error_tip));
        stopAnimStop(false);
        LogUtil.i("2个SN 不一致");
    }

    @Override
    public void comparisonSnSuccessful() {
        // The serial check passed, so the network name, password and setup type go to the
        // presenter to configure the device.
        presenter.startConfigWifi(wifiSsid, wifiPassword, wifiSettingType);
    }

    @Override
    public void setReminderContent(String content) {
        tvConfigWifiTip.setText(content);
    }

    @Override
    public void configWifiSuccessful() {
        stopAnimStop(true);
    }

    /**
     * 配置Wifi,若配置完成则需，手机重新连接会原来的wifi
     */
    @Override
    public void doOnConnectOldWiFi() {
        // Passes the WifiConnect instance built in initView to the presenter, which performs the
        // reconnect.
        presenter.startPhoneConnectOldWifi(wifiUtils);
    }

    /**
     * 手机连回原来的Wi-fi 失败
     */
    @Override
    public void phoneConnectWifiFaile() {
        // The reconnect failed, so the user picks a network by hand; no binding request is made
        // from this path.
        Intent wifi = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);// 用于打开wifi列表
        startActivity(wifi);
    }

    /**
     * 手机连回原来的Wi-fi 成功
     */
    @Override
    public void phoneConnectWifiSuccessful() {
        //设备绑定
        presenter.doOnBindEquipment(equipmentSn);
    }

    /**
     * 请求失败后，“再试一次”
     */
    @Override
    public void tryAgainRequestService() {
        // Unlike stopAnimStop, this sets type 2 and the retry text, so the next tap reruns only
        // the binding step.
        ivWiFiStatus.setImageResource(R.drawable.connect_failed);
        animationDrawable.stop();
        btnGo.setEnabled(true);
        btnGo.setText(getString(R.string.try_one_more_time));
        BUTTON_TYPE = 2;
    }

    @Override
    public void resultBindEquipment(boolean isSuc) {
        LogUtil.i("最终绑定结果:" + isSuc);
        // The binding result ends the flow: true shows success, false shows failure.
        stopAnimStop(isSuc);
    }

}

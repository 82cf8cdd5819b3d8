/*
 * Collects the Wi-Fi name and password a device should join and hands them, with the device
 * details from the launching intent, to WiFiConnectActivity3. The name comes either from the
 * intent, with its first and last characters dropped, or from a WifiDialog pick delivered through
 * mCallBack. The password is prefilled from AccountConfig's saved pair when the names match. At
 * start the screen asks for location to be turned on, or else shows a one-time guide over the
 * network picker.
 */
package com.belvilix.wecsee.activities.equipment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.app.hubert.library.Controller;
import com.app.hubert.library.HighLight;
import com.app.hubert.library.NewbieGuide;
import com.app.hubert.library.OnGuideChangedListener;
import com.belvilix.R;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.callback.WiFiCallBack;
import com.belvilix.wecsee.common.dialog.WifiDialog;
import com.belvilix.wecsee.utils.LocationUtils;
import com.belvilix.wecsee.utils.WifiConnect;
import com.gyf.barlibrary.ImmersionBar;
import com.ralrilor.netlib.config.AccountConfig;
import com.xw.repo.XEditText;

public class ConfigureWiFiActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_select_wifi)
    TextView tvWifi;
    @BindView(R.id.et_password)
    XEditText etPassword;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_wifi_help)
    TextView tvHelp;
    @BindView(R.id.iv_select_network)
    ImageView ivSelect;
    @BindView(R.id.remember_wifi_pwd)
    CheckBox mCbRememberPwd;

    private WifiDialog mDialog;

    private SpannableString mSpannableString;

    /**
     * Intent extra keys read in initParms; the same names are used by whatever screen launches
     * this one.
     */
    public static String SCAN_EQUIPMENT_NAME = "scan_equipment_name";
    public static String WIFI_SECURITY_STATE = "wifi_security_state";
    public static String WIFI_SECURITY_NAME = "wifi_security_name";
    public static String WIFI_SETTING_TYPE = "wifi_setting_type";
    public static String DEV_TYPE = "dev_type";
    public static final String DEV_HEAD = "dev_head";

    private String equipmentName;
    private int wifiSecurityState;
    private String wifiSecurityName;
    private String devType;
    private String devHead;

    private WifiConnect wifiUtils;


    private final String TAG = "ConfigureWiFiActivity";

    /**
     * Forwarded unchanged to the next screen; it is false when the extra is absent.
     */
    private boolean wifiSettingType = false;

    @Override
    public void initParms(Bundle parms) {
        // Missing extras become null, 0 or false, and are forwarded to the next screen in that
        // form.
        equipmentName = getIntent().getStringExtra(SCAN_EQUIPMENT_NAME);
        wifiSecurityState = getIntent().getIntExtra(WIFI_SECURITY_STATE, 0);
        wifiSecurityName = getIntent().getStringExtra(WIFI_SECURITY_NAME);
        wifiSettingType = getIntent().getBooleanExtra(WIFI_SETTING_TYPE, false);
        devType = getIntent().getStringExtra(DEV_TYPE);
        devHead = getIntent().getStringExtra(DEV_HEAD);
        Log.d(TAG, "equipmentName-->>" + equipmentName + "devHead:"+devHead);

    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.configure_title));
        wifiUtils = new WifiConnect(mContext);
        mDialog = new WifiDialog(mContext, mCallBack);
        mDialog.setDialogTitle(getString(R.string.pls_select_net));

        mSpannableString = new SpannableString(getString(R.string.equipment_help));
        UnderlineSpan span = new UnderlineSpan();
        // The underline covers the whole help text, from index 0 to its length.
        mSpannableString.setSpan(span, 0, mSpannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHelp.setText(mSpannableString);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_configure_layout;
    }

    @OnClick({R.id.btn_next, R.id.iv_select_network, R.id.tv_wifi_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_select_network: //选择网络
                showDialog();
                break;
            case R.id.btn_next://下一步 配置wifi
                String wifiName = tvWifi.getText().toString().trim();
                String wifiPwd = etPassword.getText().toString().trim();
                // Both values are trimmed first, so whitespace-only input counts as empty and only
                // shows a toast.
                if (wifiName.isEmpty() || wifiPwd.isEmpty()) {
                    showToast(getString(R.string.wifi_name_or_password_cannot_be_empty));
                    return;
                }
                // A password shorter than eight characters only shows a tip and keeps the user
                // here: seven characters are rejected, eight pass.
                if (wifiPwd.length() < 8) {
                    showTipDialog(getString(R.string.wifi_password_formatter_error));
                } else {
                    // When checked, the pair is saved for later prefill. When unchecked, both
                    // saved values are cleared, so earlier credentials are forgotten.
                    if (mCbRememberPwd.isChecked()) {
                        AccountConfig.setUser_wifi_name(wifiName);
                        AccountConfig.setUser_wifi_password(wifiPwd);
                    } else {
                        AccountConfig.setUser_wifi_password("");
                        AccountConfig.setUser_wifi_name("");
                    }
                    Intent intent = new Intent(ConfigureWiFiActivity.this, WiFiConnectActivity3.class);
                    intent.putExtra(WiFiConnectActivity3.WIFI_SSID, wifiName);
                    intent.putExtra(WiFiConnectActivity3.WIFI_PASSWORD, wifiPwd);
                    intent.putExtra(WiFiConnectActivity3.EQUIPMENT_SN, equipmentName);
                    intent.putExtra(WiFiConnectActivity3.WIFI_SETTING_TYPE, wifiSettingType);
                    intent.putExtra(WiFiConnectActivity3.WIFI_SECURITY_STATE, wifiSecurityState);
                    intent.putExtra(WiFiConnectActivity3.DEV_TYPE, devType);
                    // Uses the literal key "dev_head", the same text as this class's DEV_HEAD.
                    intent.putExtra("dev_head", devHead);
                    ConfigureWiFiActivity.this.startActivity(intent);
                    // Closing here means Back from the connect screen does not return to this
                    // form.
                    ConfigureWiFiActivity.this.finish();
                }
                break;
            case R.id.tv_wifi_help:
                showTipDialog(getString(R.string.wifi_question_one) + "\n"
                        + getString(R.string.wifi_question_two) + "\n"
                        + getString(R.string.wifi_question_three) + "\n"
                        + getString(R.string.wifi_question_four) + "\n");
                break;
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        // The passed name carries one extra character on each side: "\"HomeNet\"" shows as
        // HomeNet. The length check of more than two keeps the inner name non-empty.
        if (wifiSecurityName != null && wifiSecurityName.length() > 2) {
            tvWifi.setText(wifiSecurityName.substring(1, wifiSecurityName.length() - 1));
            // The saved password is filled only when the remember checkbox is already checked and
            // the stripped name equals the saved name.
            if (wifiSecurityName.substring(1, wifiSecurityName.length() - 1).equals(AccountConfig.getUser_wifi_name()) && mCbRememberPwd.isChecked()) {
                etPassword.setText(AccountConfig.getUser_wifi_password());
                etPassword.setSelection(AccountConfig.getUser_wifi_password().length());
            }
        }
        // With location off, the dialog's button opens the system location settings and the guide
        // is not shown on this start. With location on, the guide is shown.
        if (!LocationUtils.isLocationEnable(this)) {
            Log.i(TAG, "location is close");
            showTipDialogCancelAndPositive(getString(R.string.permission_gps_tip), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);

                }
            });
        } else {
            Log.i(TAG, "location is open");
            setHUD();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void text() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    ///////////////////////////////////////************弹窗***************///////////////////////////////////////

    private WiFiCallBack mCallBack = new WiFiCallBack() {
        // After a network is picked in the dialog, its name is shown and the password field is
        // refilled or cleared to match it.
        @Override
        public void resultSSID(String ssid) {
            tvWifi.setText(ssid);
            inputPWD();

        }
    };

    /**
     * Turns Wi-Fi on first when it is off. When no current connection info is available, the name
     * field's hint asks the user to pick a network.
     */
    private void showDialog() {
        if (!wifiUtils.isWifiOpened()) {
            wifiUtils.openWifi();
        }
        if (wifiUtils.getWifiInfo() == null) {
            tvWifi.setHint(getString(R.string.pls_select_net));
        }
        mDialog.show();
    }


    /********************************
     * 新手蒙层
     ***********************************/

    private void setHUD() {
        // The guide is labelled "wifi" and set not to repeat, so it appears only the first time.
        // Taps on the background don't close it. The status bar is restyled when the guide shows
        // and again when it is removed, with the toolbar passed as the title bar on removal.
        NewbieGuide.with(this)//传入activity
                 .setLabel("wifi")//设置引导层标示区分多个引导层，必传！否则只显示一个
                //setOnGuideChangedListener: 接着设置引导层的监听
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override
                    public void onShowed(Controller controller) {

                        ImmersionBar.with(ConfigureWiFiActivity.this)
                                .statusBarColor(R.color.app_bar)
                                .statusBarDarkFont(true, 0.2f)
                                .init();
                    }

                    @Override
                    public void onRemoved(Controller controller) {

                        ImmersionBar.with(ConfigureWiFiActivity.this)
                                .statusBarColor(R.color.app_bar)
                                .statusBarDarkFont(true, 0.2f)
                                .titleBar(toolbar)
                                .init();
                    }
                })
                .setEveryWhereCancelable(false)//点击背景不消失
                //设置引导层布局
                .setLayoutRes(R.layout.view_hud_wifi_layout, R.id.iv_hud_network)
                .alwaysShow(false)//是否每次需要弹出引导层
                .addHighLight(ivSelect, HighLight.Type.RECTANGLE)//设置需要高亮的区域, 此处为 ivSelect 的矩形高亮区域
                .build()
                .show();
    }


    /**输入密码
     *
     */
    private void inputPWD() {
       // The saved password is filled only when one exists and the saved name equals the shown
       // name exactly, without trimming. Otherwise the field is cleared, so a password typed for
       // another network is not carried over.
       String  etWifiName = tvWifi.getText().toString();
        if (!TextUtils.isEmpty(AccountConfig.getUser_wifi_password()) && etWifiName.equals(AccountConfig.getUser_wifi_name())) {
            etPassword.setText(AccountConfig.getUser_wifi_password());
            etPassword.setSelection(AccountConfig.getUser_wifi_password().length());
        } else {
            etPassword.setText("");
        }

    }
}

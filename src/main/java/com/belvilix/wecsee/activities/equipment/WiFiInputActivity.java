/*
 * Collects the Wi-Fi name and password that a device should join, then passes them on to
 * WiFiShowCodeActivity. Setup asks for location permission if it is missing, and doBusiness fills
 * the name field with the currently connected SSID, may fill in a saved password, and shows a
 * device tip dialog. When Wi-Fi is not connected, a tip is shown instead, and confirming it closes
 * the screen. A network picker dialog reports the chosen SSID through mCallBack, which also
 * refreshes the password field. The next button checks the input, saves or clears the remembered
 * credentials in AccountConfig, and forwards them along with the setting type, "plus" and the
 * device code.
 */
package com.belvilix.wecsee.activities.equipment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvilix.R;
import com.belvilix.wecsee.base.BaseActivity;
import com.belvilix.wecsee.callback.WiFiCallBack;
import com.belvilix.wecsee.common.dialog.DialogUtils;
import com.belvilix.wecsee.common.dialog.WifiDialog;
import com.belvilix.wecsee.utils.LocationUtils;
import com.belvilix.wecsee.utils.WifiConnect;
import com.ralrilor.netlib.bean.equipment.EquipmentType;
import com.ralrilor.netlib.config.AccountConfig;
import com.xw.repo.XEditText;

public class WiFiInputActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * 下一步按钮
     */
    @BindView(R.id.btn_next)
    Button btnNext;

    @BindView(R.id.tv_select_wifi)
    TextView tvWifi;

    /**
     * 选择wifi帮助
     */
    @BindView(R.id.tv_wifi_help)
    TextView tvHelp;

    /**
     * 输入密码
     */
    @BindView(R.id.et_password)
    XEditText etPassword;

    @BindView(R.id.iv_select_network)
    ImageView ivSelect;

    /**
     * 记住密码
     */
    @BindView(R.id.remember_wifi_pwd)
    CheckBox mCbRememberPwd;

    /**
     * 添加产品进入
     * 或重新配置进入的判断
     */
    public static String WIFI_SETTING_TYPE = "wifi_setting_type";
    /**
     * 添加产品的型号
     */
    public static String EQUIPMENT = "equipment";
    public static String CPU_TYPE = "cpu_type";
    public static String IMG_URL = "img_url";


    private final String TAG = "WiFiConfigActivity";

    /**
     * Read from the intent in initParms; it is false when the extra is absent. It is only passed
     * through to the next screen.
     */
    private boolean wifiSettingType = false;
    private EquipmentType mEquipmentType;
    private SpannableString mSpannableString;
    /**
     * 判断是否有定位权限
     */
    private boolean mHasPermission;
    /**
     * Value of the "plus" extra; it is null when absent and is forwarded unchanged under the same
     * key.
     */
    private String plus;

    /**
     * 进行权限判断
     */
    private boolean checkPermission() {
        // Both coarse and fine location must be granted. The loop returns false at the first
        // permission that is missing.
        String[] permissions = NEEDED_PERMISSIONS;
        int count = permissions.length;

        for (int i = 0; i < count; ++i) {
            String permission = permissions[i];
            // A result of 0 is PackageManager.PERMISSION_GRANTED, so any other result counts as
            // missing.
            if (ActivityCompat.checkSelfPermission(this, permission) != 0) {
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

    /**
     * Requests the whole NEEDED_PERMISSIONS set together, even if only one of them is missing.
     */
    private void requestPermission() {
        ActivityCompat.requestPermissions(this, NEEDED_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }


    /**
     * Network picker created in initView; its selections come back through mCallBack.
     */
    private WifiDialog mDialog;
    /**
     * Wi-Fi helper created in initView. checkWifiStatus checks it for null before use, but
     * showDialog does not.
     */
    private WifiConnect wifiUtils;

    @Override
    public void initParms(Bundle parms) {
        // A missing EQUIPMENT extra leaves mEquipmentType null, which makes doBusiness use the
        // overload without a module type and leaves DEV_TYPE off the forwarded intent.
        wifiSettingType = getIntent().getBooleanExtra(WIFI_SETTING_TYPE, false);
        mEquipmentType = (EquipmentType) getIntent().getSerializableExtra(EQUIPMENT);
        plus = getIntent().getStringExtra("plus");
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_configure_layout;
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.configure_title));
        wifiUtils = new WifiConnect(mContext);
        // Handing mCallBack to the dialog is what lets a picked network fill tvWifi and then
        // trigger inputPWD.
        mDialog = new WifiDialog(mContext, mCallBack);
        mDialog.setDialogTitle(getString(R.string.pls_select_net));

        mSpannableString = new SpannableString(getString(R.string.equipment_help));
        UnderlineSpan span = new UnderlineSpan();
        // The span covers index 0 to the full length, so the whole help text is underlined.
        mSpannableString.setSpan(span, 0, mSpannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvHelp.setText(mSpannableString);
        // If either location permission is missing, both are requested while the screen is being
        // set up.
        mHasPermission = checkPermission();
        if (!mHasPermission) {
            requestPermission();
        }
    }

    @OnClick({R.id.tv_wifi_help, R.id.iv_select_network, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_wifi_help:
                // Each of the four help questions ends with a newline, so they appear on separate
                // lines, with a trailing newline after the last.
                StringBuffer sb = new StringBuffer();
                sb.append(getString(R.string.wifi_question_one)).append("\n");
                sb.append(getString(R.string.wifi_question_two)).append("\n");
                sb.append(getString(R.string.wifi_question_three)).append("\n");
                sb.append(getString(R.string.wifi_question_four)).append("\n");
                showTipDialog(sb.toString());
                break;
            case R.id.iv_select_network:
                showDialog();
                break;
            case R.id.btn_next:
                // Both values are trimmed before they are checked and sent. For example, " 1234567
                // " becomes seven characters and fails the length rule.
                String wifiNameStr = tvWifi.getText().toString().trim();
                String wifiPasswordStr = etPassword.getText().toString().trim();
                // Emptiness is checked first, so an empty password gets the toast rather than the
                // format error.
                if (wifiNameStr.isEmpty() || wifiPasswordStr.isEmpty()) {
                    showToast(getString(R.string.wifi_name_or_password_cannot_be_empty));
                } else if (wifiPasswordStr.length() < 8) {
                    // Passwords shorter than 8 characters are rejected. For example, "abcdefg" (7)
                    // shows the format dialog, and "abcdefgh" (8) passes.
                    showTipDialog(getString(R.string.wifi_password_formatter_error));
                } else {
                    if (mCbRememberPwd.isChecked()) {
                        AccountConfig.setUser_wifi_name(wifiNameStr);
                        AccountConfig.setUser_wifi_password(wifiPasswordStr);
                    } else {
                        // Clearing both values when the box is unchecked makes later prefills in
                        // checkWifiStatus and inputPWD find no match.
                        AccountConfig.setUser_wifi_password("");
                        AccountConfig.setUser_wifi_name("");
                    }
                    Intent intent = new Intent(this, WiFiShowCodeActivity.class);
                    intent.putExtra(WiFiShowCodeActivity.WIFI_SSID, wifiNameStr);
                    intent.putExtra(WiFiShowCodeActivity.WIFI_PASSWORD, wifiPasswordStr);
                    intent.putExtra(WiFiShowCodeActivity.WIFI_SETTING_TYPE, wifiSettingType);
                    intent.putExtra("plus",plus);
                    // The device code is attached only when an EquipmentType arrived, and it comes
                    // from getMcc.
                    if (mEquipmentType != null) {
                        intent.putExtra(WiFiShowCodeActivity.DEV_TYPE, mEquipmentType.getMcc());
                    }
                    startActivity(intent);
                    // Finishing removes this screen from the back stack, so going back from the
                    // code screen does not return here.
                    finish();
                }
                break;
        }
    }


    @Override
    public void doBusiness(Context mContext) {
        // With an equipment type, its getType value becomes the dialog's module type. Otherwise
        // the overload passes an empty string.
        if (mEquipmentType != null) {
            checkWifiStatus(mEquipmentType.getType());
        } else {
            checkWifiStatus();
        }
    }

    /**
     * 回调
     */
    private WiFiCallBack mCallBack = new WiFiCallBack() {
        @Override
        public void resultSSID(String result) {
            // The picked SSID replaces the field first, because inputPWD compares the field's text
            // with the saved name.
            tvWifi.setText(result);
            inputPWD();
        }
    };


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 检查WIFI连接状态，填入当前SSID并弹出设备提示
     */
    @SuppressLint("SetTextI18n")
    private void checkWifiStatus(final String moduleType) {
        // The branch runs only when the helper exists and reports a Wi-Fi connection. Otherwise
        // the else branch shows a tip that finishes the activity.
        if (wifiUtils != null && wifiUtils.isWifiConnected()) {
            if (wifiUtils.getWifiInfo() != null) {
                String ssid = wifiUtils.getWifiInfo().getSSID();
                // Android reports UTF-8 SSIDs wrapped in double quotes. The length check requires
                // at least one character between them, and the substring strips them, so
                // "\"Home\"" shows as Home. Unquoted values leave the field untouched.
                if (ssid != null && ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    tvWifi.setText(ssid.substring(1, ssid.length() - 1) + "");
                    //如果SSID相同且勾选了记住密码
                    if ((ssid.substring(1, ssid.length() - 1)).equals(AccountConfig.getUser_wifi_name()) && mCbRememberPwd.isChecked()) {
                        etPassword.setText(AccountConfig.getUser_wifi_password());
                        // Places the cursor after the last character of the filled password.
                        etPassword.setSelection(AccountConfig.getUser_wifi_password().length());
                    }
                }
            }
            DialogUtils dialogUtils = new DialogUtils();
            // The module type and this class's simple name are handed to DialogUtils, which builds
            // the device tip dialog.
            final Dialog dialog = dialogUtils.alertDialog(mContext, moduleType, getClass().getSimpleName());
            dialog.show();
            // The listener is attached after show(). Its cancel callback only checks location
            // services.
            dialogUtils.setOnDialogClickListener(new DialogUtils.OnDialogClickListener() {
                @Override
                public void onCancelClick() {
                    // If location services are off, a tip offers to open the system location
                    // settings page.
                    if (!LocationUtils.isLocationEnable(WiFiInputActivity.this)) {
                        Log.i(TAG, "location is close");
                        showTipDialogCancelAndPositive(getString(R.string.permission_gps_tip), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                                //转到手机设置界面，用户设置GPS
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                    }

                }
            });
        } else {
            showTipDialog(getString(R.string.please_enable_connect), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    WiFiInputActivity.this.finish();
                }
            });
        }
    }

    /**
     * 检查WIFI连接状态，填入当前SSID并弹出提示
     */
    @SuppressLint("SetTextI18n")
    private void checkWifiStatus() {
        // Behaves the same as the overload above, except that the device tip dialog receives an
        // empty module type.
        if (wifiUtils != null && wifiUtils.isWifiConnected()) {
            if (wifiUtils.getWifiInfo() != null) {
                String ssid = wifiUtils.getWifiInfo().getSSID();
                if (ssid != null && ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    tvWifi.setText(ssid.substring(1, ssid.length() - 1) + "");
                    //如果SSID相同且勾选了记住密码
                    if ((ssid.substring(1, ssid.length() - 1)).equals(AccountConfig.getUser_wifi_name()) && mCbRememberPwd.isChecked()) {
                        etPassword.setText(AccountConfig.getUser_wifi_password());
                        etPassword.setSelection(AccountConfig.getUser_wifi_password().length());
                    }
                }
            }
            DialogUtils dialogUtils = new DialogUtils();
            // An empty module type is passed because no EquipmentType is known on this path.
            final Dialog dialog = dialogUtils.alertDialog(mContext, "", getClass().getSimpleName());
            dialog.show();
            dialogUtils.setOnDialogClickListener(new DialogUtils.OnDialogClickListener() {
                @Override
                public void onCancelClick() {
                    if (!LocationUtils.isLocationEnable(WiFiInputActivity.this)) {
                        Log.i(TAG, "location is close");
                        showTipDialogCancelAndPositive(getString(R.string.permission_gps_tip), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                                //转到手机设置界面，用户设置GPS
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivity(intent);
                            }
                        });
                    }

                }
            });
        } else {
            showTipDialog(getString(R.string.please_enable_connect), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    WiFiInputActivity.this.finish();
                }
            });
        }
    }


    /**
     * 显示dialog
     */
    private void showDialog() {
        // Turns Wi-Fi on before opening the picker if the radio is off.
        if (!wifiUtils.isWifiOpened()) {
            wifiUtils.openWifi();
        }
        WifiInfo wifiInfo = wifiUtils.getWifiInfo();
        // Without connection info, the field falls back to the "select a network" hint. The picker
        // opens either way.
        if (wifiInfo == null) {
            tvWifi.setHint(getString(R.string.pls_select_net));

        }
        mDialog.show();
    }

    /**
     * 设置密码
     */
    private void inputPWD() {
        // The saved password is filled in only when one is stored and the field text equals the
        // saved name exactly, with no trimming. In every other case the field is cleared, so a
        // password from another network is not left behind.
        String text = tvWifi.getText().toString();
        if (!TextUtils.isEmpty(AccountConfig.getUser_wifi_password()) && text.equals(AccountConfig.getUser_wifi_name())) {
            etPassword.setText(AccountConfig.getUser_wifi_password());
            etPassword.setSelection(AccountConfig.getUser_wifi_password().length());
        } else {
            etPassword.setText("");
        }

    }
}

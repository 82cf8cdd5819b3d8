/*
 * Shows the details of one device received in the starting intent, and lets the user open a rename
 * screen, delete the device, start Wi-Fi setup, get a six-character code from an entered password,
 * and choose between the winter and summer time flags. initParms copies fields from the DeviceInfo
 * in the intent. initView sets up the toolbar and the checkbox listeners. doBusiness then asks the
 * presenter for the name, the full details and whether the unlock row should show. The presenter
 * answers through the DeviceInfoView callbacks: getEquipmentDetailedSuccessful replaces
 * mDeviceInfo, fills the rows through setDate and posts the object on the EventBus. The other
 * callbacks update single views or leave the screen. mDeviceInfo is shared state: the checkbox
 * handler edits it before sending, and the right toolbar button passes it on.
 */
package com.belvilix.wecsee.activities.equipment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.Native;
import com.application.utils.FirmwareParseHelpUtils;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.keyborder.OnPasswordInputFinish;
import com.belvilix.wecsee.common.keyborder.PopEnterPassword;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.eventbus.SetInfoEvent;
import com.belvilix.wecsee.mvp.View.DeviceInfoView;
import com.belvilix.wecsee.mvp.presenter.DeviceInfoPresenter;
import com.belvilix.wecsee.utils.DateUtils;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.BindBtain;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.AESUtiles;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 设备信息
 */
public class DeviceInfoActivity extends BaseMvpMvpActivity<DeviceInfoPresenter, DeviceInfoView> implements DeviceInfoView, View.OnClickListener {

    /**
     * Request code for the rename screen opened from rl_device; onActivityResult matches only this
     * code.
     */
    public static final int EDIT_NAME = 101;
    public static final int EDIT_ID = 102;
    public static final int SHAREACCOUNT = 103;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_device_name)
    TextView tvDevecieName;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.ll_share_user)
    LinearLayout llShareUser;
    @BindView(R.id.ll_wifi_config)
    LinearLayout llWifiConfig;
    @BindView(R.id.ll_query_user)
    LinearLayout llQueryUser;
    private CheckBox checkBoxWinterTime, checkBoxSummerTime;


    /**
     * These are copied from the intent's DeviceInfo in initParms and are not changed when the
     * detail response replaces mDeviceInfo, so deviceSn stays the serial used for every presenter
     * call.
     */
    private String deviceSn, deviceName, devicePassword;
    private String devType;
    private DeviceInfo mDeviceInfo;
    /**
     * Owner flag from the intent, passed to the delete call and compared with 1 in doBusiness.
     */
    private int deviceOwner;
    /**
     * Public head field of the intent's DeviceInfo, forwarded as the "OBJECT" extra to the Wi-Fi
     * setting screen.
     */
    private String head;
    private UserItemView mDeviceName;
    /**
     * Set only after the rename screen returns RESULT_OK; devName checks it before touching the
     * detail row.
     */
    private boolean devNameisChange;
    private PopEnterPassword popEnterPassword;

    @Override
    public void initParms(Bundle parms) {
        // Precondition: the starting intent must carry a DeviceInfo under "obj". The lines below
        // dereference it with no null check, so a missing extra ends here.
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("obj");
        devType = mDeviceInfo.getType();
        deviceName = mDeviceInfo.getName();
        head = mDeviceInfo.head;
        deviceSn = mDeviceInfo.getSn();
        // devicePassword keeps its default unless the device has a password.
        if (null != mDeviceInfo.getEquipment_password()) {
            devicePassword = mDeviceInfo.getEquipment_password();
        }

        deviceOwner = mDeviceInfo.getOwn();
    }

    @Override
    public void initView(View view) {
        // The branch is chosen by hash and then confirmed with equals. b becomes 0 only when both
        // match, and that selects the else branch, which hides lineCommon. Any other value hides
        // lineWecsee and sets the right toolbar icon instead.
        String company = "enxun";
        byte b = -1;
        switch (company.hashCode()) {
            case 96671688:
                if (company.equals("enxun")) {
                    b = 0;
                }
                break;
            default:
                break;
        }
        if (b != 0) {
            setTooBarTitle(getString(R.string.device_info));
            findViewById(R.id.lineWecsee).setVisibility(View.GONE);
            setRightHint(false);
            ivRight.setImageResource(R.drawable.more);

        } else {
            setTooBarTitle(getString(R.string.device_info));
            findViewById(R.id.lineCommon).setVisibility(View.GONE);

        }

        tvDevecieName.setText(deviceName);
        // The ID row is a fixed label followed directly by the serial, with no separator added
        // here.
        tvDeviceId.setText(getString(R.string.device_id_info) + (deviceSn));

        // Both boxes are looked up by id rather than bound, and this activity handles their clicks
        // in onClick. setDate later sets their checked state from the device data.
        checkBoxWinterTime = findViewById(R.id.checkBoxWinterTime);
        checkBoxWinterTime.setOnClickListener(this);
        checkBoxSummerTime = findViewById(R.id.checkBoxSummerTime);
        checkBoxSummerTime.setOnClickListener(this);

    }

    private void getAppUnBind() {
        // Posts an unbind request built from "1", the device serial and the current process user
        // ID; both response callbacks ignore the outcome.
        RequestManager3.getInstance().postAppUnBind(new BindBtain("1", mDeviceInfo.getSn(), String.valueOf(AccountConfig.getProcessUserID())), new HttpResponseListener() {
            @Override
            public void onResponseError(Throwable e) {

            }

            @Override
            public void onResponseSuccess(int code, Object data) {

            }
        });
    }


    @OnClick({R.id.btn_delete, R.id.icv_lock, R.id.icv_share_device, R.id.icv_wifi02, R.id.icv_wifi, R.id.icv_check_user, R.id.rl_device})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_device:
                intent = new Intent(this, EditDeviceNameActivity.class);
                // The trimmed text on screen, not the deviceName field, is passed as the starting
                // value, so a name refreshed by devName is what the editor sees.
                intent.putExtra("edit_info", tvDevecieName.getText().toString().trim());
                // The key differs from the one used for ShareEquipmentActivity below, so each
                // target screen reads its own key.
                intent.putExtra("equipment_sn", deviceSn);
                startActivityForResult(intent, EDIT_NAME);
                break;
            case R.id.icv_check_user:
                // Opened without a result; nothing here is refreshed when it returns.
                intent = new Intent(DeviceInfoActivity.this, ShareEquipmentActivity.class);
                intent.putExtra("EQUIPMENT_SN", deviceSn);
                startActivity(intent);
                break;
            case R.id.icv_wifi:
            case R.id.icv_wifi02:
                doOnConfigWifi();
                break;
            case R.id.icv_share_device:
                intent = new Intent(DeviceInfoActivity.this, SelectShareTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_delete:
                // Deletion runs only from the confirm button of the dialog; the dialog is
                // dismissed first and the presenter is called afterwards.
                showTipDialogCancelAndPositive(getString(R.string.delete_device_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        doOnDeleteEquipment();
                    }
                });
                break;
            case R.id.icv_lock:
                String jjmHex = DateUtils.getYMDHMDate();
                // At least three characters are required because doOnGetUnlockPwd cuts the value
                // with substring(2, length - 1). With exactly three characters that cut yields an
                // empty string.
                if (jjmHex == null || jjmHex.length() < 3) {
                    showToast(getString(R.string.fail));
                } else {
                    doOnGetUnlockPwd(jjmHex);
                }
                break;

        }
    }

    private void doOnGetUnlockPwd(final String jjmStr) {
        // The popup is kept in a field so the finish callback can dismiss it before working out
        // the window.
        popEnterPassword = new PopEnterPassword(DeviceInfoActivity.this, new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String psw) {
                popEnterPassword.dismiss();
                Calendar calendar = Calendar.getInstance();
                int minute = calendar.get(Calendar.MINUTE);
                String sms;//分钟数
                String minuteStr = Integer.toString(minute);
                // Pads to two digits so that substring(1) always takes the units digit: minute 7
                // becomes "07" and gives 7, minute 37 gives 7.
                String minuteStrnew = minuteStr.length() == 1 ? "0" + minuteStr : minuteStr;
                int minuteJjsj = Integer.parseInt(minuteStrnew.substring(1));

                // round up to the next ten minutes
                int minuteNew = minute + (10 - minuteJjsj);
                int hourAdd = 0;
                if (minuteNew >= 60) {
                    minuteNew = 0;
                    hourAdd = 1;
                }
                sms = Integer.toString(minuteNew);
                if (sms.length() == 1) {
                    sms = "0" + sms;
                }

                int hour = calendar.get(Calendar.HOUR_OF_DAY) + hourAdd;
                String hourStr;
                // Rolling past the hour at 23:5x gives 24, which is shown as "00". The day is not
                // advanced, because only the clock text is built.
                if (hour >= 24) {
                    hourStr = "00";
                } else {
                    hourStr = Integer.toString(hour);
                    if (hourStr.length() == 1) {
                        hourStr = "0" + hourStr;
                    }
                }

                LogUtil.i(hourStr + ":" + sms);

                // The entered password and the trimmed date string go to the native call. Only a
                // non-null result of exactly six characters is shown; anything else gives the fail
                // toast.
                String s = Native.GetJaJaCode(psw, jjmStr.substring(2, jjmStr.length() - 1));
                if (s != null && s.length() == 6) {
                    // The dialog text is the code in brackets, then a validity line from the
                    // current HH:mm up to the rounded time worked out above.
                    String result = getString(R.string.lock_offline_password) + "(" + s + ")\n\n" +
                            getString(R.string.lock_offline_password_out_off) + " " + DateUtils.getDateStr(null, "HH:mm") + " - " + hourStr + ":" + sms;
                    DeviceInfoActivity.this.showTipDialog(result);
                } else {
                    DeviceInfoActivity.this.showToast(DeviceInfoActivity.this.getString(R.string.fail));
                }


            }
        });
        // Anchored on the delete button's view only to get a window to attach to; placement comes
        // from the gravity.
        popEnterPassword.showAtLocation(findViewById(R.id.btn_delete), Gravity.CENTER | Gravity.BOTTOM, 0, 0);

    }

    private void doOnConfigWifi() {
        // The Wi-Fi flow continues in a presenter callback: getPermissionSuccessful,
        // checkPermissionFailed or setLocationPermission.
        presenter.checkPermissions();
    }

    private void doOnDeleteEquipment() {
        presenter.doOnDeleteEquipment(deviceSn, deviceOwner);
    }

    @Override
    public void doBusiness(Context mContext) {
        // Three independent presenter requests start here. Their answers arrive through devName,
        // getEquipmentDetailedSuccessful and checkOfferLockPassword, in whatever order they
        // complete.
        upgradeData();
        presenter.getEquipmentDetailed(mDeviceInfo.getSn());


        // Both branches hide the query and share rows, so the owner flag does not change what is
        // shown here.
        if (deviceOwner == 1) {

            //设备管理员
            llQueryUser.setVisibility(View.GONE);
            llShareUser.setVisibility(View.GONE);
            //设备管理员
        } else {
            //非设备管理员

            llQueryUser.setVisibility(View.GONE);
            llShareUser.setVisibility(View.GONE);
            //非设备管理员
        }


        // The answer comes back in checkOfferLockPassword, which shows or hides the ll_un_lock
        // row.
        presenter.hasoffLockPassword(devType);

        String company = "enxun";
        switch (company.hashCode()) {
            case 96671688:
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful rename triggers anything. The name is fetched again from the presenter
        // instead of being read from the result intent.
        if (requestCode == EDIT_NAME) {
            if (resultCode == Activity.RESULT_OK) {
                upgradeData();
                // Set after the request is started; devName runs only once the presenter answers,
                // so the flag is in place by then.
                devNameisChange = true;
                LogUtil.i("修改成功");
            }
        }
    }

    private void upgradeData() {
        presenter.queryDevName(deviceSn);
    }

    @Override
    public void onRightClick() {
        super.onRightClick();
        // Passes whichever DeviceInfo is current, which is the detailed one once
        // getEquipmentDetailedSuccessful has run.
        Intent intent = new Intent(mContext, DeviceInfoStateActvity.class);
        intent.putExtra("obj", mDeviceInfo);
        startActivity(intent);
    }

    @Override
    public DeviceInfoPresenter getPresenter() {
        // Created lazily and cached, so repeated calls return the same presenter.
        if (null == presenter) {
            presenter = new DeviceInfoPresenter(this);
        }
        return presenter;
    }

    @Override
    public void devName(String name) {
        tvDevecieName.setText(name);
        // The item is refreshed only after a successful rename, and only once setDate() has
        // assigned mDeviceName.
        if (devNameisChange && mDeviceName != null) {
            mDeviceName.setRightContent(name);
        }
    }

    @Override
    public void deleteDeviceSuccessful() {
        finish();
    }

    @Override
    public void checkPermissionFailed() {
        finish();
    }

    @Override
    public void setLocationPermission() {
        // Opens the system location settings so the user can enable location.
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    public void getPermissionSuccessful() {
        // The device serial, type and head go to the Wi-Fi screen. The true "wifi_setting_type"
        // flag is also passed, and this screen finishes so Back does not return to it.
        Intent intent = new Intent(mContext, WiFiSettingActivity.class);
        intent.putExtra(WiFiSettingActivity.SCAN_EQUIPMENT_SN, deviceSn);
        intent.putExtra("DEVICE_TYPE", mDeviceInfo.getType());
        intent.putExtra("OBJECT", head);
        intent.putExtra("wifi_setting_type", true);
        startActivity(intent);

        finish();
    }


    @Override
    public void checkOfferLockPassword(boolean canofferpassword) {
        if (canofferpassword) {
            // setVisible and setGone receive the row found by id on each call.
            setVisible(findViewById(R.id.ll_un_lock));
        } else {
            setGone(findViewById(R.id.ll_un_lock));
        }
    }

    @Override
    public void updateTimeZoneSuccessful() {

    }

    @Override
    public void getEquipmentDetailedSuccessful(DeviceInfo mDeviceInfo) {
        // The field must be replaced before setDate runs, because setDate reads this.mDeviceInfo
        // for the cpuVersion checks while reading the other values from its parameter; here both
        // refer to the same object.
        this.mDeviceInfo = mDeviceInfo;
        setDate(this.mDeviceInfo, this);
        // Other EventBus subscribers receive the same object that now backs this screen.
        EventBus.getDefault().post(new SetInfoEvent(this.mDeviceInfo));
    }

    @Override
    public void getEquipmentDetailedFaile() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The clicked box is always forced back to checked. An update is sent only when the
            // other box was checked, so the two act as an exclusive pair, and clicking the
            // already-selected one sends nothing. The isDls and isXls values in mDeviceInfo are
            // set to match the chosen box before they are sent.
            case R.id.checkBoxWinterTime:
                checkBoxWinterTime.setChecked(true);
                if (checkBoxSummerTime.isChecked()) {
                    checkBoxSummerTime.setChecked(false);
                    mDeviceInfo.isDls = 1;
                    mDeviceInfo.isXls = 0;
                    presenter.updateTimeZone(mDeviceInfo.getUtc(), deviceSn, mDeviceInfo.isDls, mDeviceInfo.isXls);
                }
                break;
            case R.id.checkBoxSummerTime:
                checkBoxSummerTime.setChecked(true);
                if (checkBoxWinterTime.isChecked()) {
                    checkBoxWinterTime.setChecked(false);
                    mDeviceInfo.isDls = 0;
                    mDeviceInfo.isXls = 1;
                    presenter.updateTimeZone(mDeviceInfo.getUtc(), deviceSn, mDeviceInfo.isDls, mDeviceInfo.isXls);
                }
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_deviceinfo_layout;
    }

    /**
     * This fills the detail rows from the given device info. It also assigns mDeviceName, which
     * devName() refreshes only once this method has run.
     */
    public void setDate(DeviceInfo mDeviceInfo, Activity activity) {
        UserItemView userItemDeviceSn = activity.findViewById(R.id.devSn);
        // Each row is looked up from the passed activity, so rows absent from that activity's
        // layout would be null here.
        userItemDeviceSn.setRightContent(mDeviceInfo.getSn());
        mDeviceName = activity.findViewById(R.id.userItemDeviceName);
        mDeviceName.setRightContent(mDeviceInfo.getName());
        UserItemView userItemDeviceType = activity.findViewById(R.id.userItemDeviceDevType);
        if (!TextUtils.isEmpty(mDeviceInfo.getDevType())) {
            String devType = mDeviceInfo.getDevType();
            int stringID = R.string.deviceInfo_none;
            // Codes "02" and "06" share one label, "10" to "15" share another, and any code not
            // listed keeps the deviceInfo_none label.
            switch (devType) {
                case "01":
                    stringID = R.string.deviceInfo_type_01;
                    break;
                case "02":
                    stringID = R.string.deviceInfo_type_02;
                    break;
                case "06":
                    stringID = R.string.deviceInfo_type_02;
                    break;
                case "04":
                    stringID = R.string.deviceInfo_type_04;
                    break;

                case "10":
                case "11":
                case "12":
                case "13":
                case "14":
                case "15":
                    stringID = R.string.deviceInfo_type_10;
                    break;
            }
            userItemDeviceType.setRightContent(activity.getString(stringID));
        }

        UserItemView userItemFirmwareVersion = activity.findViewById(R.id.userItemFirmwareVersion);
        // The firmware string is decrypted before parsing. A cpuVersion of "02" selects the
        // newIPCVersion parser, and any other value selects newMLVersion.
        if (!TextUtils.isEmpty(mDeviceInfo.firmwareVersion)) {
            LogUtil.i("firmwareVersion:" + AESUtiles.Decrypt(mDeviceInfo.firmwareVersion));
            if (this.mDeviceInfo != null && !TextUtils.isEmpty(this.mDeviceInfo.cpuVersion) && "02".equals(this.mDeviceInfo.cpuVersion)) {
                userItemFirmwareVersion.setRightContent(FirmwareParseHelpUtils.newIPCVersion(AESUtiles.Decrypt(mDeviceInfo.firmwareVersion)));
            } else {
                userItemFirmwareVersion.setRightContent(FirmwareParseHelpUtils.newMLVersion(AESUtiles.Decrypt(mDeviceInfo.firmwareVersion)));
            }
        }

        UserItemView userItemMac = activity.findViewById(R.id.userItemMac);
        UserItemView userItemIp = activity.findViewById(R.id.userItemIp);
        // MAC and IP rows appear only for cpuVersion "02"; a null address in that case shows the
        // none label.
        if (this.mDeviceInfo != null && !TextUtils.isEmpty(this.mDeviceInfo.cpuVersion) && "02".equals(this.mDeviceInfo.cpuVersion)) {
            userItemMac.setVisibility(View.VISIBLE);
            userItemIp.setVisibility(View.VISIBLE);
            userItemMac.setRightContent(mDeviceInfo.deviceMac != null ? mDeviceInfo.deviceMac : getString(R.string.deviceInfo_none));
            userItemIp.setRightContent(mDeviceInfo.deviceIP != null ? mDeviceInfo.deviceIP : getString(R.string.deviceInfo_none));
        } else {
            userItemMac.setVisibility(View.GONE);
            userItemIp.setVisibility(View.GONE);
        }

        UserItemView userItemBattery = activity.findViewById(R.id.userItemBattery);
        int battery = mDeviceInfo.getBattery();
        // Only 1 to 100 counts as a reading, so 0, negatives and values over 100 all show the none
        // label.
        if (battery > 0 && battery <= 100) {
            userItemBattery.setRightContent(mDeviceInfo.getBattery() + "%");
        } else {
            userItemBattery.setRightContent(activity.getString(R.string.deviceInfo_none));
        }

        UserItemView userItemIr = activity.findViewById(R.id.userItemIr);

        // Device type "14" only changes the left label; the right value still comes from irState
        // below.
        if (mDeviceInfo.getDevType() != null && "14".equals(mDeviceInfo.getDevType())) {
            userItemIr.setLifeContent(getString(R.string.deviceInfo_cry_pir));
        }
        if (!TextUtils.isEmpty(mDeviceInfo.irState)) {
            // The checks are ordered, so "3" wins over "1" and "1" over "2". For example, "31"
            // shows high and "21" shows low; a string with none of the three digits shows closed.
            if (mDeviceInfo.irState.contains("3")) {
                userItemIr.setRightContent(activity.getString(R.string.high));
            } else if (mDeviceInfo.irState.contains("1")) {
                userItemIr.setRightContent(activity.getString(R.string.low));
            } else if (mDeviceInfo.irState.contains("2")) {
                userItemIr.setRightContent(activity.getString(R.string.middle));
            } else {
                userItemIr.setRightContent(activity.getString(R.string.deviceInfo_status_close));
            }
        } else {
            userItemIr.setRightContent(activity.getString(R.string.deviceInfo_status_close));
        }

        UserItemView userItemTamperState = activity.findViewById(R.id.userItemTamperState);

        // The tamper row exists only for type "01". There an empty state shows closed and any
        // state containing "1" shows open.
        if (mDeviceInfo.getDevType() != null && mDeviceInfo.getDevType().equals("01")) {
            try {
                if (!TextUtils.isEmpty(mDeviceInfo.tamperState)) {
                    if (!TextUtils.isEmpty(mDeviceInfo.tamperState) && mDeviceInfo.tamperState.contains("1")) {
                        userItemTamperState.setRightContent(activity.getString(R.string.deviceInfo_status_open));
                    } else {
                        userItemTamperState.setRightContent(activity.getString(R.string.deviceInfo_status_close));
                    }
                    userItemTamperState.setVisibility(View.VISIBLE);
                } else {
                    userItemTamperState.setVisibility(View.VISIBLE);
                    userItemTamperState.setRightContent(activity.getString(R.string.deviceInfo_status_close));
                }
            } catch (Exception e) {
            }
        } else {
            userItemTamperState.setVisibility(View.GONE);
        }

        UserItemView userItemPushLanguage = activity.findViewById(R.id.userItemPushLanguage);
        // Visibility depends only on cpuVersion "02", while the label is set in every case. "en"
        // maps to English, any other non-null code maps to language_cn, and null maps to
        // language_china.
        if ("02".equals(this.mDeviceInfo.cpuVersion)) {
            userItemPushLanguage.setVisibility(View.VISIBLE);
        } else {
            userItemPushLanguage.setVisibility(View.GONE);
        }
        if (mDeviceInfo.language != null) {
            if ("en".equals(mDeviceInfo.language)) {
                userItemPushLanguage.setRightContent(activity.getString(R.string.language_english));
            } else {
                userItemPushLanguage.setRightContent(activity.getString(R.string.language_cn));
            }
        } else {
            userItemPushLanguage.setRightContent(activity.getString(R.string.language_china));
        }

        UserItemView userItemUTC = activity.findViewById(R.id.userItemUTC);
        // An empty value, or the text "null", falls back to "GMT+8:0". Otherwise positive offsets
        // get "GMT+", and others rely on their own minus sign or show a bare "GMT". "8.0" becomes
        // "GMT+8:00", while "-5.5" stays "GMT-5.5". A non-numeric value makes parseFloat throw.
        if (TextUtils.isEmpty(mDeviceInfo.getUtc()) || "null".equals(mDeviceInfo.getUtc())) {
            userItemUTC.setRightContent("GMT+8:0");
        } else {
            String flag = (Float.parseFloat(mDeviceInfo.getUtc()) > 0) ? "GMT+" : "GMT";
            userItemUTC.setRightContent(flag + mDeviceInfo.getUtc().replace(".0", ":00"));
        }
        // The time zone row is hidden and the UTC row's arrow is removed, so the offset is
        // display-only on this screen.
        activity.findViewById(R.id.relTimeZone).setVisibility(View.GONE);
        userItemUTC.setRightImgHide(true);

        // Each box follows its own flag, so the device data alone decides whether one, both or
        // neither starts checked; onClick enforces the pairing only on user clicks.
        if ((1 == mDeviceInfo.isXls)) {
            checkBoxSummerTime.setChecked(true);
        } else {
            checkBoxSummerTime.setChecked(false);
        }

        if ((1 == mDeviceInfo.isDls)) {
            checkBoxWinterTime.setChecked(true);
        } else {
            checkBoxWinterTime.setChecked(false);
        }

        UserItemView userItemService = activity.findViewById(R.id.userItemService);
        if (!TextUtils.isEmpty(mDeviceInfo.getTmsIp()) && mDeviceInfo.getTmsIp().indexOf(".") < mDeviceInfo.getTmsIp().lastIndexOf(".")) {
            String substring = mDeviceInfo.getTmsIp().substring(mDeviceInfo.getTmsIp().indexOf(".") + 1, mDeviceInfo.getTmsIp().lastIndexOf("."));
            userItemService.setRightContent(mDeviceInfo.getTmsIp().replace(substring, "******"));
        } else if (!TextUtils.isEmpty(mDeviceInfo.getTmsIp())) {
            userItemService.setRightContent(mDeviceInfo.getTmsIp());
        }

        UserItemView userItemManagerAccount = activity.findViewById(R.id.userItemManagerAccount);
        if (!TextUtils.isEmpty(mDeviceInfo.getOwnerName())) {
            // For names of eight or more characters, characters 3 to 6 are masked: "abcdefgh"
            // shows "abc****h". replace also masks any other copy of those four characters.
            // Shorter names are shown unchanged.
            if (8 <= mDeviceInfo.getOwnerName().length()) {
                userItemManagerAccount.setRightContent(mDeviceInfo.getOwnerName().replace(mDeviceInfo.getOwnerName().substring(3,
                        7), "****"));
            } else {
                userItemManagerAccount.setRightContent(mDeviceInfo.getOwnerName());
            }
        }

        UserItemView userItemLastTimeLogin = activity.findViewById(R.id.userItemLastTimeLogin);
        if (!TextUtils.isEmpty(mDeviceInfo.getLoginTime())) {
            String time;
            try {
                // If the login time cannot be formatted, the raw string is shown instead of
                // leaving the row empty.
                time = com.ralrilor.netlib.utils.DateUtils.toLongDateString(mDeviceInfo.getLoginTime());
            } catch (Exception e) {
                time = mDeviceInfo.getLoginTime();
            }
            userItemLastTimeLogin.setRightContent(time);
        }
    }
}

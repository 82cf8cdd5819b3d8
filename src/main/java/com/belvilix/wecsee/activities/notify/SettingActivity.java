/*
 * Shows and edits the settings of one device, identified by the session, serial and type passed in
 * the launching intent. On start it asks the presenter for the device config, and the presenter
 * reports back through initDeviceConfigSuccessful, which fills the views, starts the firmware
 * version query and seeds an UploadEquipmentStata summary. Each later change (SD format, infrared,
 * tamper, results from the base-settings screen) updates that summary and stores it again as the
 * activity result under "obj" with RESULT_OK. Clicks either call the presenter, send a native
 * command, open a SetDialogFragment whose choice returns through onClickBack, or start another
 * screen with the session.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.application.bean.DeviceConfig;
import com.application.commands.NativeCommands;
import com.application.utils.FirmwareParseHelpUtils;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.views.UserItemView;
import com.belvilix.wecsee.fragments.DeviceFragment;
import com.belvilix.wecsee.fragments.dialog.SetDialogFragment;
import com.belvilix.wecsee.mvp.View.SettingView;
import com.belvilix.wecsee.mvp.presenter.SettingPresenter;
import com.belvilix.wecsee.utils.DeviceHelperUtils;
import com.belvilix.wecsee.utils.system.NotificationPermissionUtils;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.config.AccountConfig;

import io.reactivex.functions.Consumer;

import org.jsoup.helper.StringUtil;

/**
 * 设置界面
 */

public class SettingActivity extends BaseMvpMvpActivity<SettingPresenter, SettingView> implements View.OnClickListener, SettingView, SetDialogFragment.SettingCallBack {
    /**
     * Intent extra keys read in initParms; the same keys are reused when forwarding these values
     * to BaseSettingActivity and the battery screen.
     */
    public static final String SETTING_SESSION = "setting_session";                   //设备session_id
    public static final String SETTING_SN = "setting_sn";                             //设备sn
    public static final String SETTING_DEV_TYPE = "setting_dev_type";                 //设备类型
    public static final String EV_TYPE = "ev_type";                                   //设备ev_type
    public static final String BATTERY_VALUE = "battery";                             //电池电量
    /**
     * Result code set by updateSuccessFirmware in place of RESULT_OK, so the caller can tell a
     * finished upgrade from an ordinary settings result.
     */
    public static final int UPGRADE_SUCCESSFUL = 11233;                               //升级成功
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.uiv_check_sd)
    UserItemView uivCheckSd;
    @BindView(R.id.pb_sdcard)
    ProgressBar pbSdcard;
    @BindView(R.id.tv_capacity)
    TextView tvCapacity;
    @BindView(R.id.uiv_format_sd)
    UserItemView uivFormatSd;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.uiv_rl_infra)                        //红外夜视
            UserItemView uivInfra;
    @BindView(R.id.rb_low)
    RadioButton rbLow;
    @BindView(R.id.rb_mid)
    RadioButton rbMid;
    @BindView(R.id.rb_high)
    RadioButton rbHigh;
    @BindView(R.id.rl_pair)                             //配对
            RelativeLayout rlPair;
    @BindView(R.id.rl_un_pair)                          //解除配对
            RelativeLayout rlUnPair;
    @BindView(R.id.sb_infra_red)                        //自动红外夜视开关
            CheckBox sbInfraRed;
    @BindView(R.id.rl_infra)
    RelativeLayout rlInfra;
    @BindView(R.id.rl_lock_user_manager_add)        //增加锁用户
            View rlLockUserManagerAdd;
    @BindView(R.id.rl_lock_user_manager_delete)     //删除锁用户
            RelativeLayout rlLockUserManagerDelete;
    @BindView(R.id.rl_tamper)                     //防拆报警设置
            RelativeLayout rlTamper;
    @BindView(R.id.tips_view)                       //固件版本更新
            View redTips;
    @BindView(R.id.sb_tamper)                      //防拆报警开关
            CheckBox sbTamper;
    @BindView(R.id.uiv_battery_manage)             //电量管理
            UserItemView mUivbatManage;
    @BindView(R.id.uiv_tamper_mode)                //防拆
            UserItemView uivTamperMode;
    @BindView(R.id.uivbase_setting)                //基础参数
            UserItemView uivBaseSetting;

    /**
     * Summary of the device state returned to the caller through setIntentBack; it is built in
     * initView, filled from the config and replaced wholesale by a result from
     * BaseSettingActivity.
     */
    private UploadEquipmentStata uploadEquipmentStata;//设备信息
    /**
     * Stays null until initDeviceConfigSuccessful runs, which is why the firmware click checks it
     * before use.
     */
    private DeviceConfig mDeviceConfig;               //设备配置
    /**
     * Initialised to empty, but initParms overwrites it with getStringExtra, which gives null when
     * the extra is absent; comparisons are written as "02".equals(mEvType) so null is tolerated.
     */
    private String mEvType = "";                      //设备类型
    /**
     * Falls back to 0 when the launching intent carries no session extra; every presenter call and
     * native command is addressed by this value.
     */
    private int session;                              //session
    private String sn;                                //设备Sn
    private String devType;                           //设备类型
    /**
     * Empty until getFirmwareViewsin delivers the latest version; while empty, tapping the
     * firmware row does nothing.
     */
    private String mNewVersion = "";                  //固件新版本
    @BindView(R.id.uivUpdateTime)
    View uivUpdateTime;

    /**
     * Passed through unchanged to BatteryManagerActivity under BATTERY_VALUE.
     */
    private String mCurBattery;                      //当前电量

    /**
     * Holds whichever settings dialog (infra or tamper) was opened last; its choice comes back
     * through onClickBack.
     */
    private SetDialogFragment mFragment;

    @Override
    public int bindLayout() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void initParms(Bundle parms) {
        if (getIntent() != null) {
            session = getIntent().getIntExtra(SETTING_SESSION, 0);
            sn = getIntent().getStringExtra(SETTING_SN);
            devType = getIntent().getStringExtra(SETTING_DEV_TYPE);
            mEvType = getIntent().getStringExtra(EV_TYPE);
            mCurBattery = getIntent().getStringExtra(BATTERY_VALUE);
            LogUtil.i("mEvType " + mEvType);
            LogUtil.i("devType " + devType);
        }
    }

    @Override
    public void initView(View view) {
        // initView builds the summary from sn, so initParms must already have run for the serial
        // to be set.
        keepScreenOn();
        setTooBarTitle(getString(R.string.setting));
        uivCheckSd.setLeftImgHide(true);
        uivFormatSd.setLeftImgHide(true);
        uploadEquipmentStata = new UploadEquipmentStata(sn, AccountConfig.getTmsAddress());

        mUivbatManage.setVisibility(View.VISIBLE);

        // Device type "07" hides the lock-info row; the click listener is attached in both
        // branches, so onClick handles the row whenever it is visible.
        if (!TextUtils.isEmpty(devType) && devType.equals("07")) {        //隐藏门锁设置
            findViewById(R.id.uivSettingInfor).setVisibility(View.GONE);
            findViewById(R.id.uivSettingInfor).setOnClickListener(this);
        } else {
            findViewById(R.id.uivSettingInfor).setVisibility(View.VISIBLE);
            findViewById(R.id.uivSettingInfor).setOnClickListener(this);
        }
    }

    @Override
    public void doBusiness(Context mContext) {
        if (!NotificationPermissionUtils.isNotificationEnabled(GlobalApp.getAppContext())) {
            String desc = this.getString(R.string.notification_bar_permission_tip);
            showTipDialog(desc);
        }

        initDeviceConfig();
        initLock();
    }

    /**
     * Type "04" shows the lock separator and the add-user row; any other type hides only the
     * separator. A newer firmware, as judged by DeviceHelperUtils for this serial, then hides the
     * add-user row for every type.
     */
    private void initLock() {
        switch (devType) {
            case "04":
                setVisible(findViewById(R.id.lineLock), rlLockUserManagerAdd);
                break;
            default:
                setGone(findViewById(R.id.lineLock));
                break;
        }

        if (DeviceHelperUtils.isNewFirmwareVersion(sn)) {
            rlLockUserManagerAdd.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化设备配置
     */
    private void initDeviceConfig() {
        presenter.initDeviceConfig(session);
    }

    @OnClick({R.id.uiv_firmware, R.id.uiv_rl_infra, R.id.uiv_check_sd, R.id.uiv_format_sd, R.id.uivUpdateTime, R.id.uivbase_setting,
            R.id.uiv_battery_manage,
            R.id.rl_pair, R.id.rl_un_pair, R.id.rb_low, R.id.rb_mid, R.id.rb_high, R.id.sb_infra_red,
            R.id.rl_lock_user_manager_add, R.id.rl_lock_user_manager_delete, R.id.rl_infra_layout,
            R.id.uivLockUser, R.id.uivDevConfig, R.id.uivLockRecord, R.id.sb_tamper,R.id.uiv_tamper_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.uiv_firmware:             //固件更新
                // Upgrade is only requested once both the latest version and the current config
                // are known, since the request compares the two.
                if (!TextUtils.isEmpty(mNewVersion) && mDeviceConfig != null) {
                    doOnRequestFirmwareVersion();
                }
                break;
            case R.id.uivUpdateTime:             //时间同步
                presenter.updateTime(session);
                break;
            case R.id.uivbase_setting:             //基础参数设置
                Intent intent = new Intent(SettingActivity.this, BaseSettingActivity.class);
                intent.putExtra(SETTING_SESSION, session);
                intent.putExtra(SETTING_SN, sn);
                intent.putExtra(SETTING_DEV_TYPE, devType);
                intent.putExtra(EV_TYPE, mEvType);
                // Request code 787 is the one onActivityResult checks before adopting the summary
                // sent back by BaseSettingActivity.
                startActivityForResult(intent, 787);
                break;
            case R.id.uiv_rl_infra:      //红外夜视
                // The first argument, "infra", is the module type that onClickBack receives to
                // know which row to relabel.
                mFragment = SetDialogFragment.newInstance("infra", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "infra");
                break;
            case R.id.uiv_format_sd:            //格式化Sd卡
                presenter.formatSD(session,sn);
                break;
            case R.id.uiv_check_sd:         //录像
                // The record screen gets only the session, under its own key
                // "device_record_session".
                Intent intentRecord = new Intent(getBaseContext(), DeviceRecordActivity.class);
                intentRecord.putExtra("device_record_session", session);
                startActivity(intentRecord);
                break;
            case R.id.rb_low:              //低
                toDoIR("1", rbLow);
                break;
            case R.id.rb_mid:               //中
                toDoIR("2", rbMid);
                break;
            case R.id.rb_high:           //高
                toDoIR("3", rbHigh);
                break;
            case R.id.sb_infra_red:                               //自动红外开关
                // Turning the auto switch on sends level "1" if Low is the selected radio and "3"
                // in every other case, so a previous Mid choice is sent as High.
                if (sbInfraRed.isChecked()) {
                    if (rbLow.isChecked()) {
                        toDoIR("1", rbLow);
                    } else {
                        toDoIR("3", rbHigh);
                    }
                } else {
                    // Turning the switch off sends "0" with no radio to check, since "off" has no
                    // radio button.
                    toDoIR("0", null);
                }
                break;
            case R.id.rl_pair:   //绑定锁
                presenter.bindLock(devType, session);
                break;
            case R.id.rl_un_pair:    //解绑定锁
                presenter.unBindLock(devType, session);
                break;
            case R.id.sb_tamper:                            //防拆报警开关
                // Sends "1" or "0" according to the switch state after the click; the summary is
                // updated in toTamperSuccessful.
                if (sbTamper.isChecked()) {
                    presenter.toTamper("1", session);
                } else {
                    presenter.toTamper("0", session);
                }
                break;
            //门锁用户增加
            case R.id.rl_lock_user_manager_add:          //增加用户
                intent = new Intent(SettingActivity.this, LockUserManagerAddActivity.class);
                intent.putExtra("lock_user_manager_session", session);
                intent.putExtra("devType", devType);
                startActivity(intent);
                break;
            case R.id.rl_lock_user_manager_delete:    //删除用户
                intent = new Intent(SettingActivity.this, LockUserManagerDeleteActivity.class);
                intent.putExtra("lock_user_manager_session", session);
                startActivity(intent);
                break;
            case R.id.uivLockUser:                 //门锁会员管理
                intent = new Intent(mContext, LockUserListActivity.class);
                intent.putExtra("session", session);
                startActivity(intent);
                break;
            case R.id.uivLockRecord:                //门锁记录查看
                intent = new Intent(mContext, LockRecordActvity.class);
                intent.putExtra("session", session);
                startActivity(intent);
                break;
            case R.id.uivDevConfig:                   //门锁配置
                // The "obj" extra of the launching intent is forwarded as-is to the lock config
                // screen.
                String obj = getIntent().getStringExtra("obj");
                Intent intentDev = new Intent(mContext, LockConfigActivity.class);
                intentDev.putExtra("obj", obj);
                startActivity(intentDev);
                break;
            case R.id.uiv_battery_manage:    //电量管理
                intent = new Intent(this, BatteryManagerActivity.class);
                intent.putExtra(BATTERY_VALUE, mCurBattery);
                startActivity(intent);
                break;
            case R.id.uiv_tamper_mode:       //防拆
                mFragment = SetDialogFragment.newInstance("tamper", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "tamper");
                break;
        }
    }

    /**
     * 执行红外夜视操作
     *
     * @param value 0 关 1 低 2 中 3 高
     */
    private void toDoIR(String value, RadioButton rb) {
        LogUtil.i("设置红外:");
        addSubscription(NativeCommands.instance().sendCommand('7', value, session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String status) throws Exception {
                        LogUtil.i("status:" + status);
                        if (rb != null) {
                            rb.setChecked(true);
                        }

                        if (sbInfraRed.isChecked()) {
                            rlInfra.setVisibility(View.GONE);
                        } else {
                            rlInfra.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    /**
     * Only stores the result and does not finish; each call replaces the previous result, so the
     * caller sees whatever summary was stored last.
     */
    private void setIntentBack() {
        Intent intent = new Intent();
        intent.putExtra("obj", uploadEquipmentStata);
        setResult(RESULT_OK, intent);
    }

    /**
     * 执行固件版本更新
     */
    private void doOnRequestFirmwareVersion() {
        // Passes the latest available version together with the device's current version so the
        // presenter can run the upgrade.
        presenter.doOnUpgradeFirmwareVersion(mNewVersion, mDeviceConfig.getVersion(), session);
    }

    @Override
    public SettingPresenter getPresenter() {
        if (presenter == null) {
            presenter = new SettingPresenter(this);
        }
        return presenter;
    }

    @Override
    public void formatSDSuccessful() {
        // After a format the free space is set equal to the total, so the usage bar computes 1 -
        // total/total = 0; e.g. total "32" gives free "32" and progress 0.
        mDeviceConfig.setSdcardFree(mDeviceConfig.getSdcardTotal());
        if (mDeviceConfig.getSdcardFree() != null && mDeviceConfig.getSdcardTotal() != null) {
            // A total and free of "1" together are treated as "no SD card", hiding the bar.
            if (mDeviceConfig.getSdcardFree().equals("1") && mDeviceConfig.getSdcardTotal().equals("1")) {
                tvCapacity.setText(getString(R.string.sdcard_not_found0));
                pbSdcard.setVisibility(View.GONE);
            } else {
                String version = "ml_enxun_hisi_v171218v5.bin";
                // The format row is made visible for every firmware version except that one named
                // file.
                if (!mDeviceConfig.getVersion().equals(version)) {
                    uivFormatSd.setVisibility(View.VISIBLE);
                }
                String sdInfor = getString(R.string.sdcard_total) + mDeviceConfig.getSdcardTotal() + "GB"+",  " + getString(R.string.sdcard_free) + mDeviceConfig.getSdcardFree() + "GB";
                tvCapacity.setText(sdInfor);
                pbSdcard.setVisibility(View.VISIBLE);
                try {
                    // If either value parses to 0 the bar is set to 0, which also avoids dividing
                    // by a zero total; e.g. total "16", free "4" gives 1 - 4/16 = 0.75 and
                    // progress 75.
                    if (Float.parseFloat(mDeviceConfig.getSdcardTotal()) != 0 && Float.parseFloat(mDeviceConfig.getSdcardFree()) != 0) {
                        float use = 1 - (Float.parseFloat(mDeviceConfig.getSdcardFree()) / Float.parseFloat(mDeviceConfig.getSdcardTotal()));
                        int removeOurNUmber = (int) (use * 100);
                        pbSdcard.setProgress(removeOurNUmber);
                    } else {
                        pbSdcard.setProgress(0);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            tvCapacity.setText(getString(R.string.sdcard_not_found0));
            pbSdcard.setVisibility(View.GONE);
        }
        // The new sizes are copied into the summary and republished so the caller sees the
        // formatted card.
        uploadEquipmentStata.setScardVolume(mDeviceConfig.getSdcardTotal());
        uploadEquipmentStata.setScardSurplus(mDeviceConfig.getSdcardFree());
        setIntentBack();
    }

    /**
     * 获取固件信息视图
     */
    @Override
    public void getFirmwareViewsin(String version) {
        // Stores the latest version for the firmware click; the red tip appears when it differs
        // from the device's version. If the config has not arrived yet, the tip is left untouched.
        mNewVersion = version;
        if (mDeviceConfig != null) {
            if (!mNewVersion.equals(mDeviceConfig.getVersion())) {
                redTips.setVisibility(View.VISIBLE);
            } else {
                redTips.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 固件升级成功
     */
    @Override
    public void updateSuccessFirmware() {
        // Uses the custom upgrade code as the result and closes, replacing any RESULT_OK summary
        // stored earlier.
        setResult(UPGRADE_SUCCESSFUL);
        finish();
    }

    /**
     * 初始化设备配置成功
     */
    @Override
    public void initDeviceConfigSuccessful(DeviceConfig mDeviceConfig) {
        // Starts the firmware version query first; the parameter shadows the field, which is
        // assigned two lines below.
        presenter.doOnRequestFirmwareVersion(sn, session);
        LogUtil.i("config:"+mDeviceConfig.toString());
        this.mDeviceConfig = mDeviceConfig;

        // The base-settings row is shown only for ev type "02".
        if ("02".equals(mEvType)) {
            uivBaseSetting.setVisibility(View.VISIBLE);
        } else {
            uivBaseSetting.setVisibility(View.GONE);
        }

        // Type "14" relabels the infrared row with a different title string.
        if (devType != null && devType.equals("14")) {
            uivInfra.setLifeContent(getString(R.string.deviceInfo_cry_pir));
        }

        // Infrared null or "0" means off; "1", "2" and "3" select Low, Mid and High. Any other
        // non-zero value turns the switch on but leaves the radios and label unchanged.
        if (mDeviceConfig.getInfrared() == null || mDeviceConfig.getInfrared().equals("0")) {
            uivInfra.setRightContent(getString(R.string.lock_config_key_close));
            sbInfraRed.setChecked(false);
            rlInfra.setVisibility(View.GONE);
        } else {
            if ("1".equals(mDeviceConfig.getInfrared())) {
                rbLow.setChecked(true);
                uivInfra.setRightContent(getString(R.string.low));
            } else if ("3".equals(mDeviceConfig.getInfrared())) {
                rbHigh.setChecked(true);
                uivInfra.setRightContent(getString(R.string.high));
            } else if ("2".equals(mDeviceConfig.getInfrared())) {
                rbMid.setChecked(true);
                uivInfra.setRightContent(getString(R.string.middle));
            }
            sbInfraRed.setChecked(true);
            rlInfra.setVisibility(View.GONE);
        }

        // The tamper row is shown only for type "01"; theft "1" reads as open, any other value
        // (including null) as closed.
        if (devType != null && devType.equals("01")) {
            uivTamperMode.setVisibility(View.VISIBLE);
            if (mDeviceConfig.getTheft() != null && mDeviceConfig.getTheft().equals("1")) {
                uivTamperMode.setRightContent(getString(R.string.deviceInfo_status_open));
            } else {
                uivTamperMode.setRightContent(getString(R.string.lock_config_key_close));
            }
        }

        // The version text is parsed with the IPC helper for ev type "02" and with the ML helper
        // for every other ev type.
        if ("02".equals(mEvType)) {
            tvVersion.setText(FirmwareParseHelpUtils.newIPCVersion(mDeviceConfig.getVersion()));
        } else {
            tvVersion.setText(FirmwareParseHelpUtils.newMLVersion(mDeviceConfig.getVersion()));
        }

        // Same SD capacity display as in formatSDSuccessful, here using the sizes reported by the
        // device.
        if (mDeviceConfig.getSdcardFree() != null && mDeviceConfig.getSdcardTotal() != null) {
            if (mDeviceConfig.getSdcardFree().equals("1") && mDeviceConfig.getSdcardTotal().equals("1")) {
                tvCapacity.setText(getString(R.string.sdcard_not_found0));
                pbSdcard.setVisibility(View.GONE);
            } else {
                String version = "ml_enxun_hisi_v171218v5.bin";
                if (!mDeviceConfig.getVersion().equals(version)) {
                    uivFormatSd.setVisibility(View.VISIBLE);
                }
                String sdInfor = getString(R.string.sdcard_total) + mDeviceConfig.getSdcardTotal() + "GB"+",  " + getString(R.string.sdcard_free) + mDeviceConfig.getSdcardFree() + "GB";
                tvCapacity.setText(sdInfor);
                pbSdcard.setVisibility(View.VISIBLE);
                try {
                    if (Float.parseFloat(mDeviceConfig.getSdcardTotal()) != 0 && Float.parseFloat(mDeviceConfig.getSdcardFree()) != 0) {
                        float use = 1 - (Float.parseFloat(mDeviceConfig.getSdcardFree()) / Float.parseFloat(mDeviceConfig.getSdcardTotal()));
                        int removeOurNUmber = (int) (use * 100);
                        pbSdcard.setProgress(removeOurNUmber);
                    } else {
                        pbSdcard.setProgress(0);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        } else {
            tvCapacity.setText(getString(R.string.sdcard_not_found0));
            pbSdcard.setVisibility(View.GONE);
        }

        // Language "0" is mapped to "cn"; any other value, including null, becomes "en".
        uploadEquipmentStata.setLanguage("0".equals(mDeviceConfig.getLanguage()) ? "cn" : "en");
        uploadEquipmentStata.setFirmwareVersion(mDeviceConfig.getVersion());
        // Blank infrared or theft values are stored as null; other values are parsed as integers.
        uploadEquipmentStata.setIrState(StringUtil.isBlank(mDeviceConfig.getInfrared()) ? null : Integer.parseInt(mDeviceConfig.getInfrared()));
        uploadEquipmentStata.setTamperState(StringUtil.isBlank(mDeviceConfig.getTheft()) ? null : Integer.parseInt(mDeviceConfig.getTheft()));
        uploadEquipmentStata.setScardVolume(mDeviceConfig.getSdcardTotal());
        uploadEquipmentStata.setScardSurplus(mDeviceConfig.getSdcardFree());

        // Publishes the freshly seeded summary, so the caller gets a result even if nothing is
        // changed afterwards.
        setIntentBack();
    }

    /**
     * 初始化设备配置失败
     */
    @Override
    public void initDeviceConfigFaile() {
        // A failed config load closes the screen, since the rest of the page depends on
        // mDeviceConfig.
        finish();
    }

    /**
     * 拆报警设置
     */
    @Override
    public void toTamperSuccessful(String isTamper, String tamperState) {
        // Stores the tamper state reported by the presenter (null when blank) and republishes the
        // summary.
        uploadEquipmentStata.setTamperState(StringUtil.isBlank(tamperState) ? null : Integer.parseInt(tamperState));
        setIntentBack();
        // Sets the static DeviceFragment flag, as onClickBack also does after a successful setting
        // change.
        DeviceFragment.IS_ADD = true;
    }

    @Override
    public void updateTimeSucceful() {
        showToast(getString(R.string.lock_add_update_time_successful));
    }

    @Override
    public void updateTimeFail() {
        showToast(getString(R.string.lock_add_update_time_faile));
    }

    /**
     * Only the lock-info row registered in initView is handled here; other clicks go through
     * onViewClicked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.uivSettingInfor) {
            Intent intent = new Intent(mContext, LockSettingInforActvity.class);
            intent.putExtra("session", session);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and disposes the subscriptions added through
        // addSubscription, including pending infrared commands.
        unDisposable();
    }

    /**
     * 设置回调数据
     *
     * @param moduleType 视图区分
     * @param type       结果
     */
    @Override
    public void onClickBack(String moduleType, String type) {
        LogUtil.i("type: " + moduleType + "result :" + type);
        switch (moduleType) {
            case "infra":                                 //红外
                // Values outside "0" to "3" leave the label as it was, but the summary is still
                // updated below.
                if ("0".equals(type)) {
                    uivInfra.setRightContent(getString(R.string.lock_config_key_close));
                } else if ("1".equals(type)) {
                    uivInfra.setRightContent(getString(R.string.low));
                } else if ("2".equals(type)) {
                    uivInfra.setRightContent(getString(R.string.middle));
                } else if ("3".equals(type)) {
                    uivInfra.setRightContent(getString(R.string.high));
                }
                DeviceFragment.IS_ADD = true;
                // Blank results are stored as null; otherwise the chosen level is parsed and the
                // summary republished.
                uploadEquipmentStata.setIrState(StringUtil.isBlank(type) ? null : Integer.parseInt(type));
                setIntentBack();
                LogUtil.i(getString(R.string.setting) + "成功!");
                break;
            case "tamper":                                 //防拆
                // Only "0" and "1" change the tamper label; the parsed value still goes into the
                // summary.
                if ("0".equals(type)) {
                    uivTamperMode.setRightContent(getString(R.string.lock_config_key_close));
                } else if ("1".equals(type)) {
                    uivTamperMode.setRightContent(getString(R.string.deviceInfo_status_open));
                }
                DeviceFragment.IS_ADD = true;
                uploadEquipmentStata.setTamperState(StringUtil.isBlank(type) ? null : Integer.parseInt(type));
                setIntentBack();
                LogUtil.i(getString(R.string.setting) + "成功!");
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the base-settings screen (request 787) with a non-null "obj"
        // replaces the summary; the language is then set again from that same returned object
        // before republishing.
        if (requestCode == 787 && resultCode == RESULT_OK) {
            if (data != null) {
                if (data.getSerializableExtra("obj") != null) {
                    uploadEquipmentStata = (UploadEquipmentStata) data.getSerializableExtra("obj");
                    uploadEquipmentStata.setLanguage(((UploadEquipmentStata) data.getSerializableExtra("obj")).getLanguage());
                    setIntentBack();
                }
            }
        }
    }

}

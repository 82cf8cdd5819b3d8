/*
 * Shows a device's settings screen, filling each row from configuration the device reports and
 * updating rows as the user changes them. initParms reads the session, serial number, device type
 * and extra type from the launching Intent. initView builds the status object that is later sent
 * back to the caller. doBusiness sends native command '8' with argument "0" over the session,
 * parses the XML reply into a DeviceConfig, and shows, hides and labels every row. Tapping a row
 * opens a SetDialogFragment under a string key, and the fragment answers through onClickBack with
 * the same key, which relabels the row and returns the status object as the Activity result.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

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
import com.belvilix.wecsee.fragments.dialog.SetDialogFragment;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.utils.system.NotificationPermissionUtils;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.config.AccountConfig;

import io.reactivex.functions.Consumer;

import org.jsoup.helper.StringUtil;

/**
 * description:  基础的设置Activity
 */

public class BaseSettingActivity extends BaseMvpMvpActivity<BaseMvpPresenter<BaseMvpView>, BaseMvpView> implements BaseMvpView , SetDialogFragment.SettingCallBack {
    /**
     * Intent extra keys that the launching screen must use for initParms to find the session,
     * serial number, device type and extra type.
     */
    public static final String SETTING_SESSION = "setting_session";
    public static final String SETTING_SN = "setting_sn";
    public static final String SETTING_DEV_TYPE = "setting_dev_type";
    public static final String EV_TYPE = "ev_type";

    public static final int UPGRADE_SUCCESSFUL = 11233;
    /**
     * Last configuration parsed from the device; it stays null until a reply parses to a non-null
     * DeviceConfig.
     */
    private DeviceConfig mDeviceConfig;
    /**
     * Device session handle; it is passed to the native command and to every settings dialog, and
     * it defaults to 0 when the extra is missing.
     */
    private int session;
    private String sn;
    private String devType;
    /**
     * Passed to most settings dialogs; getStringExtra returns null when the extra is absent, so
     * this "" initializer does not survive initParms in that case.
     */
    private String mEvType = "";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.uiv_language)
    UserItemView uivLanguage;
    @BindView(R.id.uiv_intercom)
    UserItemView uivIntercom;
    @BindView(R.id.uiv_screen_flip)
    UserItemView uivScreenFlip;
    @BindView(R.id.uiv_record_time)
    UserItemView uivRecordTime;
    @BindView(R.id.uiv_video_mode)
    UserItemView uivVideoMode;
    @BindView(R.id.uiv_audio_volume)
    UserItemView uivAudioVulume;
    @BindView(R.id.uiv_video_priority)
    UserItemView uivVideoPriority;
    @BindView(R.id.uiv_working_hours)
    UserItemView uivWorkingHours;
    @BindView(R.id.uiv_screenshot_count)
    UserItemView uivScreenshotCount;
    @BindView(R.id.uiv_human_nature)
    UserItemView uivHumanNature;
    @BindView(R.id.uiv_lamp)
    UserItemView uivLamp;
    @BindView(R.id.uiv_device_lamp)
    UserItemView uivDeviceLamp;
    @BindView(R.id.uiv_wifi_lamp)
    UserItemView uivWIFILamp;
    /**
     * Status record returned to the caller in setIntentBack; it is created in initView and filled
     * in initDeviceConfigSuccessful and onClickBack.
     */
    private UploadEquipmentStata uploadEquipmentStata;

    /**
     * Holds only the most recently opened dialog; each tap replaces it.
     */
    private SetDialogFragment mFragment;

    @Override
    public void initParms(Bundle parms) {
        if (getIntent() != null) {
            session = getIntent().getIntExtra(SETTING_SESSION, 0);
            sn = getIntent().getStringExtra(SETTING_SN);
            devType = getIntent().getStringExtra(SETTING_DEV_TYPE);
            mEvType = getIntent().getStringExtra(EV_TYPE);
            LogUtil.i("mEvType "+mEvType);
        }
    }

    @Override
    public void initView(View view) {
        keepScreenOn();
        setTooBarTitle(getString(R.string.other_settings));
        // Uses the serial from initParms, so initParms must run first. The object must also exist
        // before the config reply or any dialog callback writes into it.
        uploadEquipmentStata=new UploadEquipmentStata(sn, AccountConfig.getTmsAddress());

    }

    @Override
    public void doBusiness(Context mContext) {
        // The notification check only shows a tip; it does not stop the configuration query below.
        if (!NotificationPermissionUtils.isNotificationEnabled(GlobalApp.getAppContext())) {
            showTipDialog(getString(R.string.notification_bar_permission_tip));
        }

        initDeviceConfig();

    }

    private void initDeviceConfig() {
        // Only a negative session skips the query, leaving the rows in their layout defaults; the
        // default 0 still sends the command.
        if (session < 0) return;
        // The loading dialog opened here is closed at the start of the reply callback, whatever
        // the outcome.
        showLoadingProgress(getString(R.string.loading), true);
        LogUtil.i("初始化固件配置信息:cmd:0x38");
        // The subscription is registered through addSubscription so that unDisposable in onDestroy
        // covers it too.
        addSubscription(NativeCommands.instance().sendCommand('8', "0", session).subscribe(new Consumer<String>() {
            @Override
            public void accept(String xmlResult) throws Exception {
                LogUtil.i("获取固件配置信息XML:" + xmlResult);
                closeLoadDialog();
                // A null reply or the literal "TIME_OUT" counts as failure, and confirming the tip
                // dialog closes the whole screen through initDeviceConfigFaile.
                if (xmlResult == null || xmlResult.equals("TIME_OUT")) {
                    showTipDialog(getString(R.string.failure_to_parse_firmware_information), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            initDeviceConfigFaile();
                            dismissDialog();
                        }
                    });
                    return;
                }
                // When parsing yields null, the callback ends without a tip, so the rows keep
                // their layout defaults.
                DeviceConfig config = FirmwareParseHelpUtils.parseXMLWithPull(xmlResult);
                if (config != null) {
                    initDeviceConfigSuccessful(config);
                }
            }
        }));
    }


    @OnClick({R.id.uiv_intercom, R.id.uiv_language, R.id.uiv_screen_flip, R.id.uiv_record_time, R.id.uiv_video_mode, R.id.uiv_audio_volume,
            R.id.uiv_video_priority, R.id.uiv_working_hours, R.id.uiv_screenshot_count, R.id.uiv_human_nature, R.id.uiv_lamp, R.id.uiv_device_lamp,R.id.uiv_wifi_lamp})
    public void onViewClicked(View view) {
        // The key passed to newInstance is also the fragment tag, and the dialog hands it back as
        // the type in onClickBack, so it must match a case there. Only the intercom dialog
        // receives the serial number; every other dialog receives mEvType. The working-hours row
        // uses the key "sleepTime".
        switch (view.getId()) {
            case R.id.uiv_intercom:
                mFragment = SetDialogFragment.newInstance("intercom", sn, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "intercom");
                break;
            case R.id.uiv_language:
                mFragment = SetDialogFragment.newInstance("language", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "language");
                break;
            case R.id.uiv_screen_flip:
                mFragment = SetDialogFragment.newInstance("screenFlip", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "screenFlip");
                break;
            case R.id.uiv_record_time:
                mFragment = SetDialogFragment.newInstance("recordTime", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "recordTime");
                break;
            case R.id.uiv_video_mode:
                mFragment = SetDialogFragment.newInstance("videoMode", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "videoMode");
                break;
            case R.id.uiv_audio_volume:
                mFragment = SetDialogFragment.newInstance("audioVolume", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "audioVolume");
                break;
            case R.id.uiv_video_priority:
                mFragment = SetDialogFragment.newInstance("videoPriority", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "videoPriority");
                break;

            case R.id.uiv_working_hours:
                mFragment = SetDialogFragment.newInstance("sleepTime", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "sleepTime");
                break;

            case R.id.uiv_screenshot_count:
                mFragment = SetDialogFragment.newInstance("screenshotCount", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "screenshotCount");
                break;

            case R.id.uiv_human_nature:
                mFragment = SetDialogFragment.newInstance("humanNature", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "humanNature");
                break;

            case R.id.uiv_lamp:
                mFragment = SetDialogFragment.newInstance("lamp", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "lamp");
                break;
            case R.id.uiv_device_lamp:
                mFragment = SetDialogFragment.newInstance("devlamp", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "devlamp");
                break;
            case R.id.uiv_wifi_lamp:
                mFragment = SetDialogFragment.newInstance("wifilamp", mEvType, session);
                mFragment.setCallBack(this);
                mFragment.show(getSupportFragmentManager(), "wifilamp");
                break;
        }

    }

    @Override
    public int bindLayout() {
        // Layout that must contain every view id bound above, or the @BindView and @OnClick
        // bindings have nothing to attach to.
        return R.layout.activity_base_setting_layout;
    }


    private void setIntentBack(){
        // Called after every dialog callback, so the caller receives the latest status; each call
        // replaces the earlier result. The object is put under the key "obj".
        Intent mIntent=new Intent();
        mIntent.putExtra("obj",uploadEquipmentStata);
        setResult(RESULT_OK,mIntent);
    }

    @Override
    public BaseMvpPresenter<BaseMvpView> getPresenter() {
        // Creates the presenter lazily on first request and reuses it after that.
        if (presenter == null) {
            presenter = new BaseMvpPresenter();
        }
        return presenter;
    }


    /**
     * Runs on the reply callback after a successful parse. In most sections, a null field means
     * the device did not report that setting, so its row is hidden. Otherwise the row is shown,
     * and its label is picked from known codes, with unknown codes falling back to a default
     * label. For example, language "0" shows Chinese, while "1" or "7" shows English.
     */
    public void initDeviceConfigSuccessful(DeviceConfig config) {
        LogUtil.i("config:" + config.toString());
        mDeviceConfig = config;

        //语言的设置
        if (mDeviceConfig.getLanguage() != null) {
            uivLanguage.setVisibility(View.VISIBLE);
            if ("0".equals(mDeviceConfig.getLanguage())) {
                uivLanguage.setRightContent(getString(R.string.language_cn));
            } else if ("1".equals(mDeviceConfig.getLanguage())) {
                uivLanguage.setRightContent(getString(R.string.language_english));
            } else {
                uivLanguage.setRightContent(getString(R.string.language_english));
            }
        } else {
            uivLanguage.setVisibility(View.GONE);
        }

        //对讲模式
        if (mDeviceConfig.getSpeakType() != null) {
            uivIntercom.setVisibility(View.GONE);
            if ("0".equals(mDeviceConfig.getSpeakType())) {
                uivIntercom.setRightContent(getString(R.string.single_intercom));
            } else if ("1".equals(mDeviceConfig.getSpeakType())) {
                uivIntercom.setRightContent(getString(R.string.double_intercom));
            } else {
                uivIntercom.setRightContent(getString(R.string.double_intercom));
            }
        } else {
            uivIntercom.setVisibility(View.GONE);
        }
        //对讲模式
        if(devType != null && (devType.equals("10") || devType.equals("11"))){
            uivIntercom.setVisibility(View.GONE);
        }

        //画面翻转
        if (mDeviceConfig.getVideoFlip() != null) {
            uivScreenFlip.setVisibility(View.VISIBLE);
            if ("0".equals(mDeviceConfig.getVideoFlip())) {
                uivScreenFlip.setRightContent(getString(R.string.lock_config_key_close));
            } else if ("1".equals(mDeviceConfig.getVideoFlip())) {
                uivScreenFlip.setRightContent(getString(R.string.deviceInfo_status_open));
            } else {
                uivScreenFlip.setRightContent(getString(R.string.lock_config_key_close));
            }
        } else {
            uivScreenFlip.setVisibility(View.GONE);
        }

        // Both "0" and "15" display 15s, and any other unknown value such as "45" also falls back
        // to 15s.
        if (mDeviceConfig.getRecordTime() != null) {
            uivRecordTime.setVisibility(View.VISIBLE);
            if ("15".equals(mDeviceConfig.getRecordTime())||"0".equals(mDeviceConfig.getRecordTime())) {
                uivRecordTime.setRightContent("15s");
            } else if ("30".equals(mDeviceConfig.getRecordTime())) {
                uivRecordTime.setRightContent("30s");
            } else if ("60".equals(mDeviceConfig.getRecordTime())) {
                uivRecordTime.setRightContent("60s");
            } else {
                uivRecordTime.setRightContent("15s");
            }
        } else {
            uivRecordTime.setVisibility(View.GONE);
        }

        if (mDeviceConfig.getGreyColor() != null) {
            uivVideoMode.setVisibility(View.VISIBLE);
            if ("0".equals(mDeviceConfig.getGreyColor())) {
                uivVideoMode.setRightContent(getString(R.string.auto));
            } else if ("1".equals(mDeviceConfig.getGreyColor())) {
                uivVideoMode.setRightContent(getString(R.string.all_color));
            } else if ("2".equals(mDeviceConfig.getGreyColor())) {
                uivVideoMode.setRightContent(getString(R.string.at_night));
            } else {
                uivVideoMode.setRightContent(getString(R.string.auto));
            }
        } else {
            uivVideoMode.setVisibility(View.GONE);
        }

        // Volume is reported as one of the levels 0, 50, 65 or 80, and any other value, such as
        // "70", shows the lowest label.
        if (mDeviceConfig.getAudioVol() != null) {
            uivAudioVulume.setVisibility(View.VISIBLE);
            if ("0".equals(mDeviceConfig.getAudioVol())) {
                uivAudioVulume.setRightContent(getString(R.string.lower));
            } else if ("50".equals(mDeviceConfig.getAudioVol())) {
                uivAudioVulume.setRightContent(getString(R.string.low));
            } else if ("65".equals(mDeviceConfig.getAudioVol())) {
                uivAudioVulume.setRightContent(getString(R.string.middle));
            } else if ("80".equals(mDeviceConfig.getAudioVol())) {
                uivAudioVulume.setRightContent(getString(R.string.high));
            } else {
                uivAudioVulume.setRightContent(getString(R.string.lower));
            }
        } else {
            uivAudioVulume.setVisibility(View.GONE);
        }

        if (mDeviceConfig.getVideoPriority() != null) {
            uivVideoPriority.setVisibility(View.VISIBLE);
            // Only "1" means fluency; every other reported value, including "0", shows clarity.
            if ("1".equals(mDeviceConfig.getVideoPriority())) {
                uivVideoPriority.setRightContent(getString(R.string.fluency_priority));
            } else {
                uivVideoPriority.setRightContent(getString(R.string.clarity_first));
            }
        } else {
            uivVideoPriority.setVisibility(View.GONE);
        }

        // Working hours arrive as an index from 0 to 4, which maps to 15, 30, 60 and 120 seconds
        // and to no sleep. No fallback branch exists here, so an unknown index leaves the row's
        // existing text.
        if (mDeviceConfig.getWorkHours() != null) {
            uivWorkingHours.setVisibility(View.VISIBLE);
            if ("0".equals(mDeviceConfig.getWorkHours())) {
                uivWorkingHours.setRightContent("15s");
            } else if ("1".equals(mDeviceConfig.getWorkHours())) {
                uivWorkingHours.setRightContent("30s");
            } else if ("2".equals(mDeviceConfig.getWorkHours())) {
                uivWorkingHours.setRightContent("60s");
            } else if ("3".equals(mDeviceConfig.getWorkHours())) {
                uivWorkingHours.setRightContent("120s");
            } else if ("4".equals(mDeviceConfig.getWorkHours())) {
                uivWorkingHours.setRightContent(getString(R.string.not_sleep));
            }
        } else {
            uivWorkingHours.setVisibility(View.GONE);
        }

        if (mDeviceConfig.getScreenshotCount() != null) {
            uivScreenshotCount.setVisibility(View.GONE);
            // Counts 1 to 5 are shown as-is; with no fallback branch, any other value leaves the
            // row's existing text.
            if ("1".equals(mDeviceConfig.getScreenshotCount())) {
                uivScreenshotCount.setRightContent("1");
            } else if ("2".equals(mDeviceConfig.getScreenshotCount())) {
                uivScreenshotCount.setRightContent("2");
            } else if ("3".equals(mDeviceConfig.getScreenshotCount())) {
                uivScreenshotCount.setRightContent("3");
            } else if ("4".equals(mDeviceConfig.getScreenshotCount())) {
                uivScreenshotCount.setRightContent("4");
            } else if ("5".equals(mDeviceConfig.getScreenshotCount())) {
                uivScreenshotCount.setRightContent("5");
            }
        } else {
            uivScreenshotCount.setVisibility(View.GONE);
        }

        if (mDeviceConfig.getHunanNature() != null) {
            uivHumanNature.setVisibility(View.VISIBLE);
            if ("0".equals(mDeviceConfig.getHunanNature())) {
                uivHumanNature.setRightContent(getString(R.string.lock_config_key_close));
            } else if ("1".equals(mDeviceConfig.getHunanNature())) {
                uivHumanNature.setRightContent(getString(R.string.deviceInfo_status_open));
            } else {
                uivHumanNature.setRightContent(getString(R.string.lock_config_key_close));
            }
        } else {
            uivHumanNature.setVisibility(View.GONE);
        }

        if (mDeviceConfig.getWled() != null) {
            uivLamp.setVisibility(View.GONE);
            if ("0".equals(mDeviceConfig.getWled())) {
                uivLamp.setRightContent(getString(R.string.lock_config_key_close));
            } else if ("1".equals(mDeviceConfig.getWled())) {
                uivLamp.setRightContent(getString(R.string.deviceInfo_status_open));
            } else {
                uivLamp.setRightContent(getString(R.string.lock_config_key_close));
            }
        } else {
            uivLamp.setVisibility(View.GONE);
        }

        // The same device-type rule as for intercom hides the lamp row for types "10" and "11".
        if(devType != null && (devType.equals("10") || devType.equals("11"))){
            uivLamp.setVisibility(View.GONE);
        }

        if (mDeviceConfig.getDevled() != null) {
            // The device-lamp row is visible only when the device type is exactly "01"; the exact
            // string is required, so "1" hides it.
            if("01".equals(devType))uivDeviceLamp.setVisibility(View.VISIBLE);
            else uivDeviceLamp.setVisibility(View.GONE);


            if ("0".equals(mDeviceConfig.getDevled())) {
                uivDeviceLamp.setRightContent(getString(R.string.lock_config_key_close));
            } else if ("1".equals(mDeviceConfig.getDevled())) {
                uivDeviceLamp.setRightContent(getString(R.string.deviceInfo_status_open));
            } else {
                uivDeviceLamp.setRightContent(getString(R.string.lock_config_key_close));
            }
        } else {
            uivDeviceLamp.setVisibility(View.GONE);
        }

        if (mDeviceConfig.getWifiled() != null) {
            uivWIFILamp.setVisibility(View.GONE);
            if ("0".equals(mDeviceConfig.getWifiled())) {
                uivWIFILamp.setRightContent(getString(R.string.lock_config_key_close));
            } else if ("1".equals(mDeviceConfig.getWifiled())) {
                uivWIFILamp.setRightContent(getString(R.string.deviceInfo_status_open));
            } else {
                uivWIFILamp.setRightContent(getString(R.string.lock_config_key_close));
            }
        } else {
            uivWIFILamp.setVisibility(View.GONE);
        }

        //上传设备的状态信息
        uploadEquipmentStata.setLanguage("0".equals(mDeviceConfig.getLanguage())?"cn":"en");
        uploadEquipmentStata.setFirmwareVersion(mDeviceConfig.getVersion());
        // A null or blank infrared or tamper value is stored as null. Otherwise the text must be a
        // decimal integer, such as "1" becoming 1, because parseInt throws NumberFormatException
        // on anything else.
        uploadEquipmentStata.setIrState(StringUtil.isBlank(mDeviceConfig.getInfrared())?null:Integer.valueOf(Integer.parseInt(mDeviceConfig.getInfrared())));
        uploadEquipmentStata.setTamperState(StringUtil.isBlank(mDeviceConfig.getTheft())?null:Integer.valueOf(Integer.parseInt(mDeviceConfig.getTheft())));
        // SD card totals are copied unchanged.
        uploadEquipmentStata.setScardVolume(mDeviceConfig.getSdcardTotal());
        uploadEquipmentStata.setScardSurplus(mDeviceConfig.getSdcardFree());

    }

    public void initDeviceConfigFaile() {
        // Used when the config query fails, so the screen closes without ever filling its rows.
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addSubscription in initDeviceConfig, so a reply still pending when the screen
        // goes away is dropped with the other subscriptions.
        unDisposable();
    }

    @Override
    public void onClickBack(String type, String result) {
        LogUtil.i("type: " + type + "result :" + result);
        switch (type) {
            case "language":
                if ("0".equals(result)) {
                    uivLanguage.setRightContent(getString(R.string.language_cn));
                } else if ("1".equals(result)) {
                    uivLanguage.setRightContent(getString(R.string.language_english));
                }
                // Mirrors the load-time rule: "0" becomes "cn", and any other result becomes "en".
                uploadEquipmentStata.setLanguage("0".equals(result)?"cn":"en");
                LogUtil.i("uploadEquipmentStata:"+uploadEquipmentStata.toString());
                break;
            case "intercom":
                if ("0".equals(result)) {
                    uivIntercom.setRightContent(getString(R.string.single_intercom));
                } else if ("1".equals(result)) {
                    uivIntercom.setRightContent(getString(R.string.double_intercom));
                }
                break;
            case "screenFlip":
                if ("0".equals(result)) {
                    uivScreenFlip.setRightContent(getString(R.string.lock_config_key_close));
                } else if ("1".equals(result)) {
                    uivScreenFlip.setRightContent(getString(R.string.deviceInfo_status_open));
                }
                break;
            case "recordTime":
                // Here only "15", "30" and "60" relabel the row; unlike the load path, "0" is not
                // treated as 15s.
                if ("15".equals(result)) {
                    uivRecordTime.setRightContent("15s");
                } else if ("30".equals(result)) {
                    uivRecordTime.setRightContent("30s");
                } else if ("60".equals(result)) {
                    uivRecordTime.setRightContent("60s");
                }
                break;
            case "videoMode":
                if ("0".equals(result)) {
                    uivVideoMode.setRightContent(getString(R.string.auto));
                } else if ("1".equals(result)) {
                    uivVideoMode.setRightContent(getString(R.string.all_color));
                } else if ("2".equals(result)) {
                    uivVideoMode.setRightContent(getString(R.string.at_night));
                }
                break;
            case "audioVolume":
                if ("0".equals(result)) {
                    uivAudioVulume.setRightContent(getString(R.string.lower));
                } else if ("50".equals(result)) {
                    uivAudioVulume.setRightContent(getString(R.string.low));
                } else if ("65".equals(result)) {
                    uivAudioVulume.setRightContent(getString(R.string.middle));
                } else if ("80".equals(result)) {
                    uivAudioVulume.setRightContent(getString(R.string.high));
                }
                break;
            case "videoPriority":
                // Unlike the load path, only "0" and "1" change the label here, and any other
                // result leaves the previous text.
                if ("0".equals(result)) {
                    uivVideoPriority.setRightContent(getString(R.string.clarity_first));
                } else if ("1".equals(result)) {
                    uivVideoPriority.setRightContent(getString(R.string.fluency_priority));
                }
                break;
            case "sleepTime":
                // Uses the same 0–4 index mapping as the load path, so the dialog must report
                // indexes, not seconds.
                if ("0".equals(result)) {
                    uivWorkingHours.setRightContent("15s");
                } else if ("1".equals(result)) {
                    uivWorkingHours.setRightContent("30s");
                } else if ("2".equals(result)) {
                    uivWorkingHours.setRightContent("60s");
                } else if ("3".equals(result)) {
                    uivWorkingHours.setRightContent("120s");
                } else if ("4".equals(result)) {
                    uivWorkingHours.setRightContent(getString(R.string.not_sleep));
                }
                break;
            case "screenshotCount":
                if ("1".equals(result)) {
                    uivScreenshotCount.setRightContent("1");
                } else if ("2".equals(result)) {
                    uivScreenshotCount.setRightContent("2");
                } else if ("3".equals(result)) {
                    uivScreenshotCount.setRightContent("3");
                } else if ("4".equals(result)) {
                    uivScreenshotCount.setRightContent("4");
                } else if ("5".equals(result)) {
                    uivScreenshotCount.setRightContent("5");
                }
                break;
            case "humanNature":
                if ("0".equals(result)) {
                    uivHumanNature.setRightContent(getString(R.string.lock_config_key_close));
                } else if ("1".equals(result)) {
                    uivHumanNature.setRightContent(getString(R.string.deviceInfo_status_open));
                }
                break;
            case "lamp":
                // The lamp rows share one mapping: "0" shows closed, "1" shows open, and other
                // results keep the current label.
                if ("0".equals(result)) {
                    uivLamp.setRightContent(getString(R.string.lock_config_key_close));
                } else if ("1".equals(result)) {
                    uivLamp.setRightContent(getString(R.string.deviceInfo_status_open));
                }
                break;
            case "devlamp":
                if ("0".equals(result)) {
                    uivDeviceLamp.setRightContent(getString(R.string.lock_config_key_close));
                } else if ("1".equals(result)) {
                    uivDeviceLamp.setRightContent(getString(R.string.deviceInfo_status_open));
                }
                break;
            case "wifilamp":
                if ("0".equals(result)) {
                    uivWIFILamp.setRightContent(getString(R.string.lock_config_key_close));
                } else if ("1".equals(result)) {
                    uivWIFILamp.setRightContent(getString(R.string.deviceInfo_status_open));
                }
                break;
        }
        setIntentBack();
    }
}

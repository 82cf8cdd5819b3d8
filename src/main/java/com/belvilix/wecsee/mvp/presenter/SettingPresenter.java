/*
 * Presenter for the device settings screen, sending commands to a connected device over a native
 * session and reporting the results. Most methods show a loading dialog, send one command through
 * NativeCommands with the given session number, and close the dialog in the subscriber before
 * reporting. A reply of exactly "0" counts as success. Firmware handling runs in two steps:
 * doOnRequestFirmwareVersion gets the latest version from the server through SettingModel and
 * passes it to the view, then doOnUpgradeFirmwareVersion compares it with the current one and,
 * after the user confirms, sends the upgrade command. initDeviceConfig reads the device
 * configuration as XML, and updateTime syncs the clock through LockHelper. Formatting and
 * upgrading both wait for a confirmation dialog.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.application.bean.DeviceConfig;
import com.application.commands.Code;
import com.application.commands.DevHelperCode;
import com.application.commands.LockHelper;
import com.application.commands.NativeCommands;
import com.application.utils.FirmwareParseHelpUtils;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.notify.SettingActivity;
import com.belvilix.wecsee.mvp.View.SettingView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.SettingModel;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.EquipmentNewVersion;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import io.reactivex.functions.Consumer;

/**
 * P层
 *
 */
public class SettingPresenter extends BaseMvpPresenter<SettingView> {
    /**
     * Built once in the constructor from the settings activity; here it is used only for the
     * server-side firmware version lookup.
     */
    private final SettingModel model;

    public SettingPresenter(SettingActivity activity) {
        model = new SettingModel(activity);
    }

    public void setAudioVolume(String id,int session){
        showLoadingProgress("");
        addSubscription(
                NativeCommands.instance().sendCommand( DevHelperCode.getBindLockCode(id),"0",session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                // The loading dialog opened above is closed first, on both the
                                // success and the failure path, so the toast never appears under a
                                // spinner.
                                closeLoadDialog();
                                // The null check comes first, so a missing reply goes to the
                                // failure toast instead of throwing; any reply other than exactly
                                // "0" is treated as a failure.
                                if (data != null && data.equals("0")) {
                                    showToast(getString(R.string.lock_pair_success));
                                } else {
                                    showToast(getString(R.string.lock_pair_fail));
                                }
                            }
                        }));
    }

    public void setVideoMode(String id,int session){
        showLoadingProgress("");
        addSubscription(
                NativeCommands.instance().sendCommand( DevHelperCode.getBindLockCode(id),"0",session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                closeLoadDialog();
                                if (data != null && data.equals("0")) {
                                    showToast(getString(R.string.lock_pair_success));
                                } else {
                                    showToast(getString(R.string.lock_pair_fail));
                                }
                            }
                        }));
    }

    public void setVideoFlip(String id,int session){
        showLoadingProgress("");
        addSubscription(
                NativeCommands.instance().sendCommand( DevHelperCode.getBindLockCode(id),"0",session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                closeLoadDialog();
                                if (data != null && data.equals("0")) {
                                    showToast(getString(R.string.lock_pair_success));
                                } else {
                                    showToast(getString(R.string.lock_pair_fail));
                                }
                            }
                        }));
    }

    public void setRecordTime(String id,int session){
        showLoadingProgress("");
        addSubscription(
                NativeCommands.instance().sendCommand( DevHelperCode.getBindLockCode(id),"0",session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                closeLoadDialog();
                                if (data != null && data.equals("0")) {
                                    showToast(getString(R.string.lock_pair_success));
                                } else {
                                    showToast(getString(R.string.lock_pair_fail));
                                }
                            }
                        }));
    }



    public void intercom(String id,int session){
        showLoadingProgress("");
        addSubscription(
                NativeCommands.instance().sendCommand( DevHelperCode.getBindLockCode(id),"0",session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                closeLoadDialog();
                                if (data != null && data.equals("0")) {
                                    showToast(getString(R.string.lock_pair_success));
                                } else {
                                    showToast(getString(R.string.lock_pair_fail));
                                }
                            }
                        }));
    }



    /**
     * 配对门锁
     * @param id
     * @param session
     */
    public void bindLock(String id,int session){
        showLoadingProgress("");
        addSubscription(
                NativeCommands.instance().sendCommand( DevHelperCode.getBindLockCode(id),"0",session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                closeLoadDialog();
                                if (data != null && data.equals("0")) {
                                    showToast(getString(R.string.lock_pair_success));
                                } else {
                                    showToast(getString(R.string.lock_pair_fail));
                                }
                            }
                        }));
    }

    /**
     * Same flow as bindLock, but the command comes from getUnBindLockCode and the toasts report
     * the unpair result.
     */
    public void unBindLock(String id,int session){
        showLoadingProgress("");
        addSubscription(
                NativeCommands.instance().sendCommand(DevHelperCode.getUnBindLockCode(id),"0",session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                closeLoadDialog();
                                if (data != null && data.equals("0")) {
                                    showToast(getString(R.string.lock_unpair_success));
                                } else {
                                    showToast(getString(R.string.lock_unpair_fail));
                                }
                            }
                        }));
    }

    /**
     * Nothing is sent to the device until the user presses the positive button of the confirmation
     * dialog; cancelling leaves the card untouched.
     */
    public void formatSD(final int session,final String id){
        showTipDialogCancelAndPositive( getString(R.string.format_sdcard_tip) , new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                showLoadingProgress(getString(R.string.loading));
                // The command letter depends on the first character of the device id. For example,
                // "M1234" or "m1234" sends 'E', while "A1234" sends 'Q'. The argument '1' + "" is
                // the string "1".
                int cmd = id.startsWith("M")||id.startsWith("m")?'E':'Q';
                addSubscription(
                        NativeCommands.instance().sendCommand((char) cmd, '1' + "", session)
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(String data) throws Exception {
                                        LogUtil.i("formatSdCard :" + data);
                                        closeLoadDialog();
                                        if (data != null && data.equals("0")) {
                                            showToast(getString(R.string.success));
                                            // The view is told only on success, so on failure the
                                            // screen keeps its current SD-card state.
                                            getMvpView().formatSDSuccessful();
                                        } else {
                                            showToast(getString(R.string.fail));
                                        }
                                    }
                                }));
            }
        });
    }


    /**
     * No loading dialog is shown here. Whatever the device replies, the raw reply and the
     * requested value both go to the view, which decides whether the change took effect.
     */
    public void toTamper(final String value,final int session){
        addSubscription(
                NativeCommands.instance().sendCommand(':' , value, session)
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String data) throws Exception {
                                getMvpView().toTamperSuccessful(data,value);
                            }
                        }));
    }

    /**
     * 获取固件最新版本
     *
     */
    public void doOnRequestFirmwareVersion(String did,int session) {
        // When offline, the request is skipped and only a toast is shown; the session argument is
        // not used by this method.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        model.equipmentVersion(did,new HttpResponseListener() {
            @Override
            public void onResponseSuccess(final int code, final Object data) {
                // Only HTTP-style code 200 is parsed; any other code is turned into user-facing
                // text by HttpCode and shown as a toast.
                if (code == 200) {
                    BaseObtainObjBean obj = (BaseObtainObjBean) data;
                    // A 200 response with null data ends here without telling the view or the user
                    // anything.
                    if (obj.getData() != null) {
                        // The untyped data object is turned into an EquipmentNewVersion by
                        // serialising it back to JSON and parsing it again with fastjson.
                        EquipmentNewVersion equipmentNewVersion = JSON.parseObject(JSON.toJSONString(obj.getData()), EquipmentNewVersion.class);
                        LogUtil.i("NewVersion:" + equipmentNewVersion.version);
                        getMvpView().getFirmwareViewsin(equipmentNewVersion.version);
                    }
                } else {
                    showToast(HttpCode.getInstance(getActivity()).getCodeString(code));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // Only a transport failure reaches here; the same toast is used as for other
                // unreachable-server cases.
                closeLoadDialog();
                showToast(getString(R.string.server_has_no_response));
            }
        });
    }

    /**
     * 升级固件
     *
     */
    public void doOnUpgradeFirmwareVersion(final String currentVersion, String newVersion,int session) {
        // A negative session returns at once, with no dialog or message.
        if(session<0) return;
        // A null current version or an empty new version also returns silently, so the caller must
        // have the server version before calling.
        if (null == currentVersion || newVersion.equals("") ) return;
        try {
            // This is a plain string inequality. For example, "1.0.2" against "1.0.3" offers the
            // upgrade, and identical strings show the already-latest toast instead.
            if(!newVersion.equals(currentVersion) ){
                showTipDialogCancelAndPositive(getString(R.string.firmware_update_has_new_version),new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismissDialog();
                        showLoadingProgress(getString(R.string.firmware_update_tip),false);
                        LogUtil.i("开始升级!");
                        // The upgrade command is '4' with argument "1", sent only after
                        // confirmation. session is captured by the listener, so it must stay
                        // effectively final.
                        addSubscription(NativeCommands.instance().sendCommand('4',"1",session)
                                .subscribe(new Consumer<String>() {
                                    @Override
                                    public void accept(final String s) throws Exception {
                                        LogUtil.i("升级完成!");
                                        closeLoadDialog();
                                        // Starts at -1, so a reply outside "0" to "3" matches no
                                        // case below: the loading dialog closes and no result
                                        // dialog appears.
                                        int code=-1;
                                        switch (s) {
                                            case "0":
                                                code = 0;
                                                break;
                                            case "1":
                                                code = 1;
                                                break;
                                            case "2":
                                                code = 2;
                                                break;
                                            case "3":
                                                code = 3;
                                                break;
                                        }

                                        switch (code){
                                            case 0:
                                                // The view's updateSuccessFirmware runs only when
                                                // the user dismisses the success dialog, not as soon
                                                // as the reply arrives.
                                                showTipDialog(getString(R.string.device_update_success),new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        dismissDialog();
                                                        getMvpView().updateSuccessFirmware();
                                                    }
                                                });
                                                break;
                                            case 1:
                                                // Replies "1", "2" and "3" each show an information
                                                // dialog only; the view is not notified of these
                                                // outcomes.
                                                showTipDialog(getString(R.string.device_update_fail));
                                                break;
                                            case 2:
                                                showTipDialog(getString(R.string.device_update_not_enough_power));
                                                break;
                                            case 3:
                                                showTipDialog(getString(R.string.device_update_ing));
                                                break;
                                        }


                                    }
                                }));
                    }
                });

            }else{
                showToast(getString(R.string.device_is_already_the_latest_version));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化固件配置
     */
    public void initDeviceConfig(int session){
        // A negative session returns before the loading dialog opens, so nothing needs closing.
        if(session<0) return;
        showLoadingProgress(getString(R.string.loading));
        LogUtil.i("初始化固件配置信息:cmd:0x38");
        addSubscription(NativeCommands.instance().sendCommand('8', "0",session)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(final String s) throws Exception {
                        LogUtil.i("获取固件配置信息:"+s);
                        closeLoadDialog();
                        // A null reply or the literal "TIME_OUT" shows a failure dialog. The
                        // view's initDeviceConfigFaile is called only when the user presses its
                        // button.
                        if (s == null||s.equals("TIME_OUT")) {
                            showTipDialog(getString(R.string.failure_to_parse_firmware_information), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getMvpView().initDeviceConfigFaile();
                                    dismissDialog();
                                }
                            });
                        } else {
                            // The reply is read as XML with a pull parser. A null result leaves
                            // the view uninformed and shows no message, even though the loading
                            // dialog is already closed.
                            DeviceConfig deviceConfig = FirmwareParseHelpUtils.parseXMLWithPull(s);
                            if (deviceConfig != null) {
                                getMvpView().initDeviceConfigSuccessful(deviceConfig);
                            }

                        }
                    }
                }));
    }

    public void updateTime(int session){
        showLoadingProgress("");
        // The view is captured now, so the callback reports to the view that was attached when the
        // sync started.
        final SettingView mvpView = getMvpView();
        addSubscription(LockHelper.instance().timeSynchronization(session).subscribe(new Consumer<String>() {
            @Override
            public void accept(String data) throws Exception {
                // Closing goes through the activity directly, and any exception from it is ignored
                // so that the result below still reaches the view.
                try {
                    getActivity().closeLoadDialog();
                } catch (Exception e) {
                }
                if (!TextUtils.isEmpty(data)) {
                    // Success needs a non-empty reply for which both Code.praseCommand and
                    // Code.judge return true. An empty reply or either check failing calls
                    // updateTimeFail.
                    if (Code.praseCommand(data) && Code.judge(data)) {
                        mvpView.updateTimeSucceful();
                    } else {
                        mvpView.updateTimeFail();
                    }
                } else {
                    mvpView.updateTimeFail();
                }
            }
        }));
    }


}

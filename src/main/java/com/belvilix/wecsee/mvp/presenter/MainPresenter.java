/*
 * Handles the main screen's app-wide actions: checking for and downloading a newer build, signing
 * out, and asking for camera permission. Sign-out first loads the bound devices into deviceInfos
 * through a database subscription, and code 1 also wipes local preferences, files and image
 * caches. deleteCacheData then removes device records, deletes per-device images, turns off push,
 * resets stored account flags and opens the login screen. Each Rx subscription is registered
 * through addSubscription.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.Manifest;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.PushHelper;
import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.application.utils.LogUtil;
import com.bumptech.glide.Glide;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.activities.userinfo.LoginActivity;
import com.belvilix.wecsee.mvp.View.MainView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.permission.PermissionUtils;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.SystemUtils;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.config.AcrossProcessesConfig;
import com.ralrilor.netlib.config.SharedPreferenceUtiles;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BaseMvpPresenter<MainView> {
    /**
     * Set by doOnLogOut's query only when it returns a non-empty list, read and cleared in
     * deleteCacheData.
     */
    private List<DeviceInfo> deviceInfos = new ArrayList<>();

    /**
     * A download starts only when upgrade info exists and its versionCode is higher than the
     * installed one. The download listener's callbacks are empty, so progress and result are not
     * acted on here.
     */
    public void checkUpdate(){
        LogUtil.i("开始检测版本号:");
        Beta.checkUpgrade(false,false);
        UpgradeInfo u = Beta.getUpgradeInfo();
        if(u!=null){
            LogUtil.i("UpgradeInfo:"+u.versionName);
            if(SystemUtils.getVersionCode(GlobalApp.getAppContext()) < u.versionCode) {
                AllenVersionChecker
                        .getInstance()
                        .downloadOnly(
                                UIData.create()
                                        .setDownloadUrl(u.apkUrl)
                                        .setTitle(getString(R.string.tips))
                                        .setContent(getString(R.string.need_update))
                        ).setApkDownloadListener(new APKDownloadListener() {
                        @Override
                        public void onDownloading(int progress) {

                        }

                        @Override
                        public void onDownloadSuccess(File file) {
                        }

                        @Override
                        public void onDownloadFail() {
                        }
                }).excuteMission(getActivity());
            }
        }else{
            Log.d("checkUpgrade","Beta数据解析失败、或者已经是最新的版本了..");
        }
     }

    /**
     * Without a network connection it only shows a toast. Code 0 runs deleteCacheData alone; code
     * 1 first clears shared preferences, the cross-process config, local files, the device table
     * and Glide's caches. Any other code only shows the loading indicator.
     */
    public void doOnLogOut(int code){
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        showLoadingProgress(getString(R.string.loading));
        // Supplies deleteCacheData with each device's SN, which is used to delete that device's
        // image.
        addSubscription(UserBindEquipmentDBUtils.queryEquipment().subscribe(new Consumer<List<DeviceInfo>>() {
            @Override
            public void accept(List<DeviceInfo> deviceInfos1) throws Exception {
                if(deviceInfos1 != null && deviceInfos1.size() > 0){
                    deviceInfos = deviceInfos1;
                }
            }
        }));
        switch (code){
            case 0:
                deleteCacheData();
                break;
            case 1:
                LogUtil.i("删除本地所以文件 SharedPreference:"+ SharedPreferenceUtiles.getInstance().clearData()+"    AcrossProcessesConfig:"+ AcrossProcessesConfig.clearData());
                LogUtil.i("删除本地所以文件 File:"+ FileSdcardHelper.deletAallLocationFile());
                UserBindEquipmentDBUtils.delAllEquipment();
                try {
                    // Any exception from clearing Glide's caches is ignored, so sign-out
                    // continues.
                    Glide.get(getActivity()).clearDiskCache();
                    Glide.get(getActivity()).clearMemory();
                }catch (Exception e){

                }
                deleteCacheData();
                break;
        }
    }

    private void deleteCacheData() {
        // All remaining sign-out steps run only once the device-table delete emits its result.
        addSubscription(UserBindEquipmentDBUtils.delAllEquipment().subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer integer) throws Exception {
                if(deviceInfos != null){
                    // Images are deleted only for two or more devices, and deviceInfos is cleared
                    // in the callback for the last index. With one device or none, the list is
                    // simply cleared.
                    if(deviceInfos.size()>1){
                        for(int i = 0;i < deviceInfos.size();i++){
                            final int finalI = i;
                            addSubscription(FileSdcardHelper.deleteLastImage(deviceInfos.get(i).getSn()).subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (finalI == deviceInfos.size()-1){
                                        deviceInfos.clear();
                                    }
                                }
                            }));
                        }
                    }else {
                        deviceInfos.clear();
                    }
                }
                //退出登录逻辑处理
                PushHelper.unregister(getActivity());
                // Push is unregistered and its alias removed. The account is then marked logged
                // out, with the password and head image cleared and quiet-hour mode off, before
                // the login screen opens and this activity finishes.
                com.alibaba.PushHelper.closePush();
                com.alibaba.PushHelper.removeAlias();
                AccountConfig.setLogout(true);
                AccountConfig.setLogoIn(false);
                AccountConfig.setUserLoginPassword("");
                AccountConfig.setUserLoginHeadImg("");
                AccountConfig.setProcessQuietHourModel(false);
                UserBindEquipmentDBUtils.delAllEquipment();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }));

    }

    /**
     * If the camera permission is granted, the view continues. Otherwise a dialog offers cancel or
     * the app's settings page, and both buttons dismiss the dialog first.
     */
    public void doRequestPermission(){
        addSubscription(new RxPermissions(getActivity())
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            getMvpView().checkPermission();
                        } else {
                            showTipDialogCancelAndPositivePText(getString(R.string.permission_need_camera), getString(R.string.permission_settings),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissDialog();
                                        }
                                    },
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissDialog();
                                            PermissionUtils.getAppDetailSettingIntent(GlobalApp.getAppContext());
                                        }
                                    });
                        }
                    }
                }));
    }

    public void toUpgarde(String url){
    }
}

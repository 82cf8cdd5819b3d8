/*
 * Backs an app-settings screen with three separate flows that report back to the attached
 * AppSettingView: a runtime request for camera and storage permissions, a fetch of one device's
 * details, and a time-zone update for a list of devices. Network work goes through the shared
 * RequestManager3 singleton and its HttpResponseListener callbacks. In those callbacks a flag of
 * 200 counts as success, and any other flag is turned into readable text through HttpCode.
 * Dialogs, toasts and the loading indicator come from BaseMvpPresenter helpers, which rely on the
 * view and activity that the base presenter provides.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.Manifest;
import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.AppSettingView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

public class AppSettingPresenter extends BaseMvpPresenter<AppSettingView> {

    public AppSettingPresenter(BaseMvpMvpActivity activity){
    }

    /**
     * The view is captured once, before the request, so the callback reports to that same
     * instance. RxPermissions emits one Boolean for the combined request, and it is true only when
     * all three permissions are granted. On refusal, the dialog's positive action dismisses itself
     * and calls this method again, so each confirmation starts a fresh request.
     */
    public void checkPermission() {

        AppSettingView mvpView = getMvpView ();
        RxPermissions rxPermissions = new RxPermissions (getActivity ());
        addSubscription(rxPermissions.request (Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE).subscribe (new Consumer<Boolean> () {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    mvpView.permissionSuccessful ();
                } else {
                    showTipDialogCancelAndPositive(getString(R.string.permission_need_audio), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dismissDialog();
                            checkPermission();
                        }
                    });
                }
            }
        }));
    }


    public void getEquipmentDetailed(String uid){ //获取设备信息
        RequestManager3.getInstance().equipmentDetailed(uid, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int flag, Object result) {
                // A 200 flag with null data sends nothing to the view, so neither success nor
                // failure is signalled in that case.
                if(flag == 200){
                    BaseObtainObjBean baseObtainObjBean = (BaseObtainObjBean) result;
                    if(baseObtainObjBean.getData() != null) {
                        // The untyped data object is written to JSON and parsed back with Gson to
                        // get a typed DeviceInfo.
                        String decodeResult = new Gson ().toJson (baseObtainObjBean.getData ());
                        DeviceInfo deviceInfo = new Gson ().fromJson (decodeResult, DeviceInfo.class );
                        getMvpView().getEquipmentDetailedSuccessful(deviceInfo);
                    }
                }else {
                    getMvpView().getEquipmentDetailedFaile();
                    showToast(HttpCode.getInstance(getActivity()).getCodeString(flag));
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                getMvpView().getEquipmentDetailedFaile();
                showToast(getString(R.string.server_has_no_response));
            }
        });
    }

    /**
     * 更新时区
     */
    public void updateTimeZone(String timezone_uids,List devList, int timezone_offset, int timezone_isdst){
        // With no connection the method returns after a toast, before the loading indicator is
        // shown, so nothing needs closing.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }
        showLoadingProgress (getString(R.string.loading));
        // The device list goes in the first argument position and timezone_uids in the second. The
        // loading indicator shown above is closed in the success callback and attempted in the
        // error callback.
        RequestManager3.getInstance().updateTimezone(devList, timezone_uids, timezone_offset, timezone_isdst, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int flag, Object result) {
                closeLoadDialog ();
                if (flag == 200) {
                    getMvpView ().updateTimeZoneSuccessful ( );
                } else {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(flag));
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                showToast(R.string.server_has_no_response);
                // closeLoadDialog is guarded here: if it throws, the activity is finished unless
                // it is null or already finishing. The toast above is shown before this attempt
                // either way.
                try {
                    closeLoadDialog ();
                }catch (Exception e){
                    BaseMvpMvpActivity baseMvpMvpActivity = getActivity ();
                    if(baseMvpMvpActivity!=null&&!baseMvpMvpActivity.isFinishing ()){
                        baseMvpMvpActivity.finish ();
                    }
                }
            }
        });
    }
}

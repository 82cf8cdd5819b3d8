/*
 * Drives a device-information screen. It reads a device's stored name from the local database and
 * deletes a device remotely, then clears its local files and database record. It also requests
 * location permission and checks that location services are on, maps a lock-password code to a
 * boolean, and fetches details or updates the time zone over the network. Results go to the
 * attached DeviceInfoView: deletion runs through DeviceInfoModel, while details and time zone use
 * the RequestManager3 singleton directly. RxJava subscriptions are passed to addSubscription, and
 * network calls treat 200 as success, turning other codes into text through HttpCode.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.Manifest;
import android.text.TextUtils;
import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.activities.equipment.DeviceInfoActivity;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.DeviceInfoView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.DeviceInfoModel;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.belvilix.wecsee.utils.LocationUtils;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoPresenter extends BaseMvpPresenter<DeviceInfoView> {

    /**
     * 定义数据模型
     */
    private DeviceInfoModel model;

    public DeviceInfoPresenter(DeviceInfoActivity activity) {
        this.model = new DeviceInfoModel(activity);
    }

    /**
     * 查询设备名称
     */
    public void queryDevName(String sn) {
        // Nothing reaches the view when no record is found or when the record's name is null.
        addSubscription(UserBindEquipmentDBUtils.queryEquipmentInfo(sn)
                .subscribe(new Consumer<DeviceInfo>() {
                    @Override
                    public void accept(DeviceInfo deviceInfo) throws Exception {
                        if(deviceInfo!=null){
                            if(deviceInfo.getName()!=null){
                                getMvpView().devName(deviceInfo.getName());
                            }
                        }
                    }
                }));
    }

    /**
     * itemType is passed through to the model unchanged. Connectivity is checked before the
     * loading indicator appears, so an offline call only shows a toast.
     */
    public void doOnDeleteEquipment(String sn, int itemType){
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        showLoadingProgress(getString(R.string.loading));
        model.delEquipment(sn, itemType, new HttpResponseListener() {

            @Override
            public void onResponseSuccess(int flag, Object result) {
                closeLoadDialog();
                // Success here is judged by the code inside the response body, not by the flag
                // argument. The result is cast without a null check, and the loading dialog has
                // already been closed before either branch runs.
                BaseObtainObjBean baseObtainObjBean = (BaseObtainObjBean)result;
                if (baseObtainObjBean.getCode() == 200) {
                    // 删除文件
                    addSubscription(FileSdcardHelper.deleteAllFolder(sn)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    addSubscription(UserBindEquipmentDBUtils.deleteEquipmentSn (sn)
                                            .subscribe(new Consumer<Integer>() {
                                                @Override
                                                public void accept(Integer integer) throws Exception {
                                                    getMvpView().deleteDeviceSuccessful();
                                                }
                                            }));
                                }
                            }));

                    // The last image is deleted in a separate subscription next to the chain
                    // above. Its result is ignored, and it does not hold back the success
                    // callback.
                    addSubscription(FileSdcardHelper.deleteLastImage(sn)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {

                                }
                            }));

                } else {
                    showToast (HttpCode.getInstance (getActivity ()).getCodeString (baseObtainObjBean.getCode ()));
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                closeLoadDialog();
                showToast(getString(R.string.server_has_no_response));
            }
        });
    }

    public void checkPermissions(){
        // There are three outcomes. Granted with location services on reports success. Granted
        // with services off shows a tip whose confirmation calls setLocationPermission on the
        // view. A refusal shows a dialog with two actions.
        addSubscription(new RxPermissions(getActivity())
                .request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (result) {
                            if (!LocationUtils.isLocationEnable(getActivity())) {
                                showTipDialogCancelAndPositive(getString(R.string.permission_gps_tip), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismissDialog();
                                        getMvpView().setLocationPermission();
                                    }
                                });
                            } else {
                                getMvpView().getPermissionSuccessful();
                            }
                        } else {
                            // The first listener reports the refusal to the view and then
                            // dismisses the dialog. The second dismisses the dialog and runs the
                            // request again, so the user can be asked any number of times.
                            showTipDialogCancelAndPositivePText(getString(R.string.permission_need_local),getString(R.string.next_step), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    getMvpView().checkPermissionFailed();
                                    dismissDialog();
                                }
                            },new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissDialog();
                                    checkPermissions();
                                }
                            });
                        }
                    }
                }));
    }

    /**
     * 判断设备是否开启锁屏密码
     */
    public void hasoffLockPassword(String lockPassword){
        // Only the exact string "04" yields true. Null, empty and any other value yield false, so
        // for example "4" or " 04" both give false.
        if(!TextUtils.isEmpty(lockPassword)){
            if(lockPassword.equals("04")){
                getMvpView().checkOfferLockPassword(true);
            }else {
                getMvpView().checkOfferLockPassword(false);
            }
        }else {
            getMvpView().checkOfferLockPassword(false);
        }
    }

    public void getEquipmentDetailed(String sn) {
        getDetailedApi3(sn);
    }

    private void getDetailedApi3(String sn) {
        // The view is captured before the request, so the callbacks report to the instance
        // attached when the call was made.
        DeviceInfoView mvpView = getMvpView();
        RequestManager3.getInstance().equipmentDetailed(sn, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int flag, Object o) {
                if (flag == 200) {
                    BaseObtainObjBean baseObtainObjBean = (BaseObtainObjBean) o;
                    // A 200 flag with null data sends nothing to the view, so the view gets
                    // neither success nor failure.
                    if (baseObtainObjBean.getData() != null) {

                        // Gson writes the untyped data to JSON and parses it back to produce a
                        // typed DeviceInfo.
                        String decodeResult = new Gson().toJson(baseObtainObjBean.getData());
                        DeviceInfo deviceInfo = new Gson().fromJson(decodeResult, DeviceInfo.class);
                        mvpView.getEquipmentDetailedSuccessful(deviceInfo);
                    }
                } else {
                    mvpView.getEquipmentDetailedFaile();
                    showToast(HttpCode.getInstance(getActivity()).getCodeString(flag));
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                mvpView.getEquipmentDetailedFaile();
                showToast(getString(R.string.server_has_no_response));
            }
        });
    }

    private void getDetailedApi2(String sn) {
    }

    /**
     * 更新时区
     *
     * @param timezone_sn
     * @param timezone_uids
     */
    public void updateTimeZone(String timezone_sn, String timezone_uids, int timezone_offset, int timezone_isdst) {
        // Offline calls stop here with a toast, before the loading indicator is shown.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }
        DeviceInfoView mvpView = getMvpView();
        showLoadingProgress(getString(R.string.loading));
        // The single uid becomes a raw one-element device list. The serial number travels as the
        // separate second argument.
        List devList = new ArrayList();
        devList.add(timezone_uids);
        RequestManager3.getInstance().updateTimezone(devList, timezone_sn, timezone_offset, timezone_isdst, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int flag, Object result) {
                closeLoadDialog();
                if (flag == 200) {
                    mvpView.updateTimeZoneSuccessful();
                } else {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(flag));
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                showToast(R.string.server_has_no_response);
                try {
                    // If closing the loading dialog throws, the activity is finished unless it is
                    // null or already finishing. The toast above has been shown either way.
                    closeLoadDialog();
                } catch (Exception e) {
                    BaseMvpMvpActivity baseMvpMvpActivity = getActivity();
                    if (baseMvpMvpActivity != null && !baseMvpMvpActivity.isFinishing()) {
                        baseMvpMvpActivity.finish();
                    }
                }
            }
        });
    }
}

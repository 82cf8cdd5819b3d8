/*
 * Presents the equipment screen: it asks for contacts permission, shares a device with another
 * account, and checks a device code before binding. Each server call is preceded by a connectivity
 * check, and its reply reaches EditEquipmentView through callbacks, with status 200 as success and
 * other statuses shown as readable text from HttpCode. Rx subscriptions go through addSubscription
 * so the base presenter holds them. The device check reads the local bound-equipment database
 * first and contacts the server only when the device is not already stored there with own equal to
 * 1.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.view.View;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.equipment.EditEquipmentActivity;
import com.belvilix.wecsee.mvp.View.EditEquipmentView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.EditEquipmentModel;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.EquipmentCheckObtain;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class EditEquipmentPresenter extends BaseMvpPresenter<EditEquipmentView> {
    private EditEquipmentModel editEquipmentModel;

    public EditEquipmentPresenter(EditEquipmentActivity context) {
        this.editEquipmentModel = new EditEquipmentModel(context);
    }

    /**
     * Asks for contacts read permission at run time. The view is told only when the user grants
     * it; otherwise a toast explains why the permission is needed.
     */
    public void doOnContract() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        addSubscription(rxPermissions.request("android.permission.READ_CONTACTS")
        .subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted){
                    getMvpView().getContractPermissionSuccessful();
                }else{
                    showToast(R.string.permission_need_contract);
                }
            }
        }));
    }

    /**
     * Connectivity is checked before the loading indicator is shown, so no indicator is left open
     * when offline. Both callbacks dismiss the indicator before reporting. Status 200 means the
     * partner was added; any other status becomes a dialog.
     */
    public void doOnShare(final String deviceSN, final String accountName) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }
        getMvpView().showLoading(getString(R.string.loading));
        editEquipmentModel.adminAddPartner(accountName, deviceSN, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int message, Object obtainObj) {
                getMvpView().dismissLoading();
                if (message == 200) {
                    showToast(R.string.add_device_success);
                    getMvpView().ShareEquipmentSuccessful();
                } else {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(message));
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                getMvpView().dismissLoading();
                showToast(R.string.server_has_no_response);
            }
        });
    }

    public void doOnBindEquipment(String sn) {
    }

    /**
     * The first 16 characters of code are taken as the device serial for the local lookup, so a
     * code shorter than 16 characters throws before anything is queried. The full code is still
     * what goes to the server.
     */
    public void doOnCheckDevice(final String code) {
        addSubscription(UserBindEquipmentDBUtils.queryEquipmentInfo(code.substring(0,16))
                .subscribe(new Consumer<DeviceInfo>() {
                    @Override
                    public void accept(DeviceInfo deviceInfo) throws Exception {
                        // The flow stops here only when the local record exists, has a serial and
                        // has own equal to 1. Any other local state falls through to the server
                        // check.
                        if (deviceInfo != null && deviceInfo.getSn() != null && deviceInfo.getOwn() == 1){
                            LogUtil.i("本地数据设备存在并且是管理员!!!!!");
                            showTipDialog(getString(R.string.add_device_already), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissDialog();
                                }
                            });
                            return ;
                        }else{
                            LogUtil.i("本地数据设备不存在~~~");
                        }

                        // Connectivity is checked only after the local lookup, because a device
                        // already bound as admin needs no network.
                        if (!NetworkUtil.isNetworkConnected(getActivity())) {
                            showToast(R.string.http_network_failed);
                            return;
                        }
                        editEquipmentModel.equipmentCheck(code, new HttpResponseListener() {
                            @Override
                            public void onResponseSuccess(int message, Object obtainObj) {
                                closeLoadDialog();
                                if (message == 200) {
                                    BaseObtainObjBean bean = (BaseObtainObjBean) obtainObj;
                                    Gson gson = new Gson();
                                    // Writing getData back to JSON and parsing that as
                                    // EquipmentCheckObtain turns the untyped payload into a typed
                                    // object.
                                    EquipmentCheckObtain check = gson.fromJson(gson.toJson(bean.getData()), EquipmentCheckObtain.class);
                                    // mvpView is the base presenter's field. Returning when it is
                                    // null skips the callback once the view has gone, and a null
                                    // parse result is skipped the same way.
                                    if(check == null || mvpView == null) return;
                                    getMvpView().CheckDeviceSuccessful(code, check.getType());
                                } else {
                                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(message));
                                }
                            }

                            @Override
                            public void onResponseError(Throwable throwable) {
                                // A NullPointerException from a missing view is swallowed so that
                                // the toast below is still shown.
                                try{
                                    getMvpView().dismissLoading();
                                }catch (NullPointerException e){}
                                showToast(R.string.server_has_no_response);
                            }
                        });
                    }
        }));
    }
}

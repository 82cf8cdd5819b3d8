/*
 * Presenter for the device-selection screen. Two methods ask for runtime permissions through
 * RxPermissions before letting the view move on, and a third fetches the equipment types from the
 * server. Each permission request is passed to addSubscription. On grant the view's navigation
 * method runs; on denial a two-button dialog offers to close or to open the app's settings page.
 * getActivity() has to return the hosting activity when a permission method is called, because
 * RxPermissions is built from it. The type list reaches the view only when the server returns a
 * non-empty list.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.Manifest;
import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.mvp.View.SelectDeviceView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.permission.PermissionUtils;
import com.ralrilor.netlib.bean.equipment.EquipmentType;
import com.ralrilor.netlib.bean.equipment.EquipmentTypeObtain;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * P层
 *
 */
public class SelectDevicePresenter extends BaseMvpPresenter<SelectDeviceView> {

    /**
     * Asks only for CAMERA; the view's toAddEquipment runs only after the user grants it, either
     * now or earlier.
     */
    public void addEquipmentCheckPermission(){
        // A new RxPermissions is built on every call from the current activity, so this must be
        // called while that activity is attached.
        final RxPermissions rxPermissions = new RxPermissions(getActivity());
        addSubscription(rxPermissions
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        // For a single permission, granted is simply that permission's result; a
                        // denial, including a permanent one, leads to the settings dialog below.
                        if (granted) {
                            getMvpView().toAddEquipment();
                        } else {
                            showTipDialogCancelAndPositivePText(getString(R.string.permission_need_camera), getString(R.string.permission_settings), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissDialog();
                                }
                            },new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is closed before the settings page opens. The
                                    // user has to come back and trigger the action again, because
                                    // nothing re-checks the permission on return.
                                    dismissDialog();
                                    PermissionUtils.getAppDetailSettingIntent(GlobalApp.getAppContext());
                                }
                            });
                        }
                    }
                })
        );
    }


    /**
     * type is final so the inner consumer can pass it on to toConfigWifi once location access is
     * allowed.
     */
    public void configWifiCheckPermission(final EquipmentType type){
        final RxPermissions rxPermissions = new RxPermissions(getActivity());
        // RxPermissions emits one combined boolean here, true only when both coarse and fine
        // location are granted; granting just one still counts as denied.
        addSubscription(rxPermissions
                .request(  Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            getMvpView().toConfigWifi(type);
                        } else {
                            showTipDialogCancelAndPositivePText(getString(R.string.permission_need_wifi), getString(R.string.permission_settings), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissDialog();
                                }
                        },new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissDialog();
                                    PermissionUtils.getAppDetailSettingIntent(GlobalApp.getAppContext());
                                }
                            });
                        }
                    }
                })
        );
    }

    public void doOnDeviceTypeList(){
        RequestManager3.getInstance().getEquipmentType(new HttpResponseListener() {
            @Override
            public void onResponseSuccess(final int code, final Object data) {
                // The cast assumes the listener hands back an EquipmentTypeObtain for this
                // request.
                EquipmentTypeObtain obj = (EquipmentTypeObtain) data;
                // A null body, a null list or an empty list returns silently: the view is not
                // called and no message is shown, unlike the error path below.
                if(obj==null||obj.getData()==null||obj.getData().size()<=0) return;
                getMvpView().getDeviceType(obj.getData());
            }

            @Override
            public void onResponseError(Throwable throwable) {
                // On a network or server error only a toast is shown; the view keeps whatever list
                // it already had.
                showToast(getString(R.string.server_has_no_response));
            }
        });
    }

}

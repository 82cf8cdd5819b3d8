/*
 * Checks runtime permissions before the scan screen moves on: camera access before adding
 * equipment, and location access before Wi-Fi configuration. Both methods ask through
 * RxPermissions and register the subscription with addSubscription. They then either call the
 * matching ScanView navigation method or show a dialog offering the app's settings page.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.annotation.SuppressLint;
import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.activities.equipment.ScanActivity;
import com.belvilix.wecsee.mvp.View.ScanView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.permission.PermissionUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class ScanParsenter extends BaseMvpPresenter<ScanView> {

    /**
     * The activity argument is ignored; getActivity from the base presenter supplies the activity
     * that RxPermissions needs.
     */
    public ScanParsenter(ScanActivity context) { }

    @SuppressLint("CheckResult")
    public void addEquipmentCheckPermission(){

        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // RxPermissions emits true only when the camera permission is granted; a denial leads to
        // the dialog below.
        addSubscription(rxPermissions.request("android.permission.CAMERA")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            getMvpView().toAddEquipment();
                        } else {
                            // The first listener only closes the dialog; the second also opens the
                            // app's detail settings, where the permission can be granted by hand.
                            showTipDialogCancelAndPositivePText(getString(R.string.permission_need_camera), getString(R.string.permission_settings), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissDialog();
                                    PermissionUtils.getAppDetailSettingIntent(GlobalApp.getAppContext());
                                }
                            });
                        }
                    }
                }));
    }


    @SuppressLint("CheckResult")
    public void configWifiCheckPermission(){

        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // With two permissions requested together, RxPermissions emits a single value that is true
        // only when both are granted.
        addSubscription(rxPermissions.request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // toConfigWifi runs only after both location permissions are granted.
                            getMvpView().toConfigWifi();
                        } else {
                            showTipDialogCancelAndPositivePText(getString(R.string.permission_need_wifi), getString(R.string.permission_settings), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissDialog();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dismissDialog();
                                    PermissionUtils.getAppDetailSettingIntent(GlobalApp.getAppContext());
                                }
                            });
                        }
                    }
                }));
    }

}

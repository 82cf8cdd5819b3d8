/*
 * Gates Wi-Fi configuration behind location permission and enabled location services, using
 * RxPermissions and dialogs. It reports each outcome to the WifiSetingView and tracks every
 * permission request with addSubscription.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.Manifest;
import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.activities.equipment.WiFiSettingActivity;
import com.belvilix.wecsee.mvp.View.WifiSetingView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.utils.LocationUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class WifiSetingPresenter extends BaseMvpPresenter<WifiSetingView> {
    /**
     * The activity argument is neither stored nor used; getActivity() is used wherever an activity
     * is needed.
     */
    public WifiSetingPresenter(WiFiSettingActivity wiFiSettingActivity) {

    }

    /**
     * Shows the GPS tip first, and only its click requests the four location and network
     * permissions. getLocationSuccessful runs only when the request emits true, which
     * RxPermissions does when all of them are granted. A refusal does nothing.
     */
    public void checkLocation() {
        showTipDialog(getString(R.string.permission_gps_tip), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
                addSubscription(new RxPermissions(getActivity())
                        .request(Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_NETWORK_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_WIFI_STATE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                if (aBoolean) {getMvpView().getLocationSuccessful();
                                }
                            }
                        }));
            }
        });

    }

    /**
     * Granted with location on leads to toConfigureWifi. Granted with location off shows a dialog
     * whose positive action asks the view to open location settings. Denied shows a dialog where
     * one action continues via getLocationSuccessful and the other asks again.
     */
    public void doOnConfigWifi() {
        addSubscription(new RxPermissions(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    if (!LocationUtils.isLocationEnable(getActivity())) {
                        showTipDialogCancelAndPositive(getString(R.string.permission_gps_tip), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissDialog();
                                getMvpView().setSettingLocationAction();
                            }
                        });
                    } else {
                        getMvpView().toConfigureWifi();
                    }
                } else {
                    showTipDialogCancelAndPositivePText(getString(R.string.permission_need_local),
                            getString(R.string.next_step), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            getMvpView().getLocationSuccessful();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog();
                            // Re-entering adds a new subscription and repeats the whole decision,
                            // so the user can be asked any number of times.
                            doOnConfigWifi();
                        }
                    });

                }
            }
        }));
    }

}

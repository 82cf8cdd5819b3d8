/*
 * Requests external storage read and write permissions through RxPermissions on Android 9 (API 28)
 * and lower, and reports success to the view. On newer versions it reports success immediately. On
 * a denial it shows a two-button dialog, and both buttons dismiss it and ask again, so the flow
 * repeats until the permissions are granted. The permission subscription is registered with
 * addSubscription.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.Manifest;
import android.os.Build;
import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.WelView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class WelPresenter extends BaseMvpPresenter<WelView> {

    /**
     * The activity argument is not used; the activity comes from the view when permissions are
     * requested.
     */
    public WelPresenter(BaseMvpMvpActivity context) {

    }

    public void doRequestPermission() {
        final WelView mvpView = getMvpView();
        // Versions above P skip the runtime request and go straight to success.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            // RxPermissions emits a single Boolean that is true only when every requested
            // permission is granted.
            addSubscription(new RxPermissions(mvpView
                    .getSelfActivity())
                    .request(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                getMvpView().getPermissionSuccessful();
                            } else {
                                // Both buttons run the same two steps and differ only in order:
                                // one requests again before dismissing, the other after.
                                showTipDialogCancelAndPositivePText(getMvpView().getSelfActivity()
                                        .getString(R.string.permission_need_sdcard), getMvpView().getSelfActivity().getString(R.string
                                        .next_step), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        doRequestPermission();
                                        dismissDialog();
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dismissDialog();
                                        doRequestPermission();
                                    }
                                });
                            }
                        }
                    }));
        } else {
            getMvpView().getPermissionSuccessful();
        }
    }
}

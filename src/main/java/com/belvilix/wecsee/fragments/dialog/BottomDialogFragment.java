/*
 * Shows a bottom sheet with three actions: one opens AddEquipmentActivity once the camera
 * permission is granted, and two open WiFiInputActivity once the location permissions are granted,
 * differing only in the "plus" extra. Each permission request goes through RxPermissions, and its
 * subscription is kept in a shared CompositeDisposable through addSubscription. When a permission
 * is refused, showTipDialogCancelAndPositivePText stores a non-cancelable tip dialog in the dialog
 * field. Either of the tip dialog's listeners then calls dismissDialog to close and clear it, and
 * then dismisses the sheet itself.
 */
package com.belvilix.wecsee.fragments.dialog;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.activities.equipment.AddEquipmentActivity;
import com.belvilix.wecsee.activities.equipment.WiFiInputActivity;
import com.belvilix.wecsee.common.dialog.DialogWhiteUtil;
import com.belvilix.wecsee.permission.PermissionUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class BottomDialogFragment extends DialogFragment implements View.OnClickListener {

    View mRootView;
    private Window mWindow;

    private View lineQRwifi;

    /**
     * Holds the tip dialog created by showTipDialogCancelAndPositivePText so dismissDialog can
     * close it; it is null while no tip dialog is open.
     */
    private Dialog dialog;
    /**
     * Created lazily by addSubscription and replaced there whenever it is found already disposed.
     */
    private CompositeDisposable compositeDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Removes the dialog's title bar; requestWindowFeature only takes effect before content is
        // added to the window, which happens after this view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootView = inflater.inflate(R.layout.activity_scan, null);
        initView();
        return mRootView;
    }

    private void initView() {
        mRootView.findViewById(R.id.lineScan).setOnClickListener(this);
        mRootView.findViewById(R.id.lineAddSn).setOnClickListener(this);
        lineQRwifi = mRootView.findViewById(R.id.lineQRwifi);
        lineQRwifi.setOnClickListener(this);
        mRootView.findViewById(R.id.rootView).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mWindow = getDialog().getWindow();
        // The transparent background lets the inflated layout draw its own edges. Bottom gravity
        // plus a width equal to the screen's pixel width makes the window span the full width
        // along the bottom edge.
        mWindow.setBackgroundDrawableResource(android.R.color.transparent);
        mWindow.setWindowAnimations(R.style.menu_animation);
        WindowManager.LayoutParams params = mWindow.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = getResources().getDisplayMetrics().widthPixels;
        mWindow.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // lineAddSn and lineQRwifi share the location flow and differ only in the string passed
        // on: "plus" versus the empty string.
        switch (v.getId()) {
            case R.id.lineScan:
                addEquipmentCheckPermission();
                break;
            case R.id.lineAddSn:
                configWifiCheckPermission("plus");
                break;
            case R.id.lineQRwifi:
                configWifiCheckPermission("");
                break;
            case R.id.rootView:
                // A tap on the layout's rootView view closes the sheet without starting anything.
                dismiss();
                break;
        }
    }

    /**
     * Requests CAMERA and opens the add screen on a grant, otherwise shows the tip dialog. A new
     * RxPermissions is built from getActivity() on each call, so the fragment must still be
     * attached.
     */
    public void addEquipmentCheckPermission() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        addSubscription(rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                    toAddEquipment();
                } else {
                    showTipDialogCancelAndPositivePText(getString(R.string.permission_need_camera), getString(R.string.permission_settings),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The tip dialog is closed through a UI-thread runnable first,
                                    // then the sheet itself is dismissed.
                                    dismissDialog();
                                    dismiss();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dismissDialog();
                                    dismiss();
                                    // Runs after both dismissals and receives the application
                                    // context rather than the activity.
                                    PermissionUtils.getAppDetailSettingIntent(GlobalApp.getAppContext());
                                }
                            });
                }
            }
        }));
    }

    private void toAddEquipment() {
        Intent intent = new Intent(getActivity(), AddEquipmentActivity.class);
        startActivity(intent);
        dismiss();
    }

    public void configWifiCheckPermission(String plus) {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        // RxPermissions emits a single Boolean for several permissions, true only when both
        // location permissions are granted, so granting just one still leads to the tip dialog.
        addSubscription(rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            toConfigWifi(plus);
                        } else {
                            showTipDialogCancelAndPositivePText(getString(R.string.permission_need_wifi), getString(R.string.permission_settings),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissDialog();
                                            dismiss();
                                        }
                                    }, new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dismissDialog();
                                            dismiss();
                                            PermissionUtils.getAppDetailSettingIntent(GlobalApp.getAppContext());
                                        }
                                    });
                        }
                    }
                }));
    }

    private void toConfigWifi(String plus) {
        Intent intent = new Intent(getActivity(), WiFiInputActivity.class);
        // From this sheet WIFI_SETTING_TYPE is always false, and the plus extra carries the
        // caller's string unchanged.
        intent.putExtra(WiFiInputActivity.WIFI_SETTING_TYPE, false);
        intent.putExtra("plus", plus);

        startActivity(intent);
        // The sheet closes itself once the next screen has been started.
        dismiss();
    }

    public void showTipDialogCancelAndPositivePText(final String content, final String pText, final View.OnClickListener pClickListener,
                                                    final View.OnClickListener nClickListener) {
        // Returns without showing anything when the host activity is finishing or destroyed, since
        // a dialog cannot be attached to a window that is going away.
        if (getActivity().isFinishing() || getActivity().isDestroyed()) {
            return;
        }

        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise; the new dialog replaces whatever the dialog field held.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                dialog = DialogWhiteUtil.createDialogWhiteNote(getActivity(), getString(R.string.tips), content, getString(R.string.cancel),
                        pText, pClickListener, nClickListener);
                // Neither back presses nor outside taps close it, so only the two passed listeners
                // end it.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            }
        });
    }

    public void addSubscription(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh
        // container is made after disposal.
        if (this.compositeDisposable == null || this.compositeDisposable.isDisposed()) {
            this.compositeDisposable = new CompositeDisposable();
        }
        // Null or already-disposed handles are ignored rather than tracked.
        if (disposable != null && !disposable.isDisposed()) {
            this.compositeDisposable.add(disposable);
        }
    }

    public void unDisposable() {
        if (this.compositeDisposable != null && !this.compositeDisposable.isDisposed()) {
            // clear disposes every tracked subscription but keeps the container usable for later
            // additions, unlike dispose.
            this.compositeDisposable.clear();
        }
    }

    public void dismissDialog() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // The null check makes repeated calls harmless, and clearing the field records
                // that no tip dialog is open.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        });
    }
}

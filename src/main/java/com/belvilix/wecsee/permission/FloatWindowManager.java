package com.belvilix.wecsee.permission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.common.dialog.DialogWhiteUtil;

import io.reactivex.Observable;

/**
 * The "display over other apps" permission, which lets a doorbell call show on top.
 */
public class FloatWindowManager {
    private static FloatWindowManager instance;
    /** The dialog that explains the permission, while it exists. */
    public Dialog dialog;

    /**
     * Made lazily; synchronized so two threads never create two instances.
     */
    public static synchronized FloatWindowManager getInstance() {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    /**
     * Emits whether the app may already draw over other apps.
     */
    public Observable<Boolean> isApplyOrShowFloatWindowAsync(Activity activity) {
        // The permission is read when this method is called, not on subscribe. A later
        // subscription gets the same, possibly outdated, answer. canDrawOverlays needs API 23.
        return Observable.just(Settings.canDrawOverlays(activity));
    }

    /**
     * Asks the user, in a dialog, to allow drawing over other apps and opens the system page for
     * it.
     */
    public void applyOrShowFloatWindow(final Activity activity) {
        if (Settings.canDrawOverlays(activity)) {
            return;
        }
        // An earlier dialog is closed before the field is overwritten, so only one is ever on
        // screen.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogWhiteUtil.createDialogWhiteNote(activity, activity.getString(R.string.tips),
                activity.getString(R.string.permission_settings), activity.getString(R.string.cancel),
                activity.getString(R.string.sure), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the field at click time, which is this dialog unless a newer call
                        // has replaced it.
                        dialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The package URI opens the setting for this app rather than the list of
                        // all apps.
                        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                                Uri.parse("package:" + activity.getPackageName())));
                    }
                });
        dialog.show();
    }
}

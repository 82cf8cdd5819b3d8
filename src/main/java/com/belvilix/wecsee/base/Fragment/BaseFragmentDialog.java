/*
 * Base fragment that manages two dialogs: a loading dialog that initDialog creates once and the
 * show and close methods reuse, and one tip-dialog slot that each new tip replaces. The dialog
 * methods work through mActivity.runOnUiThread, so callers need not be on the UI thread. mActivity
 * is copied from the library's _mActivity in onAttach and cleared in onDetach, and the null checks
 * on it decide whether anything happens. A loading dialog can close itself after thirty seconds
 * through a delayed task on BackgroundThread, which closeLoading removes when it dismisses the
 * dialog.
 */
package com.belvilix.wecsee.base.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.common.dialog.DialogWhiteUtil;
import com.belvilix.wecsee.common.dialog.LoadingDialogUtil;
import com.belvilix.wecsee.utils.BackgroundThread;
import com.belvilix.wecsee.utils.ToastUtils;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.SupportFragment;

public class BaseFragmentDialog extends SupportFragment {
    /**
     * Set in onAttach and reset to null in onDetach.
     */
    public SupportActivity mActivity;
    private Dialog dialogLoading;
    /**
     * Holds the tip dialog currently open; dismissDialog dismisses it and sets it back to null, so
     * each new tip first closes the previous one.
     */
    public Dialog dialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = _mActivity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    public void initDialog() {
        // Created hidden here; showBigLoadingProgress only shows it again. Back may cancel it, but
        // a touch outside does not.
        dialogLoading = LoadingDialogUtil.createBigLoadingDialog(mActivity, getString(R.string.loading));
        dialogLoading.setCancelable(true);
        dialogLoading.setCanceledOnTouchOutside(false);
    }

    public void closeLoading() {
        try {
            if (mActivity != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogLoading != null && dialogLoading.isShowing()) {
                            // The pending auto-close task is removed when the dialog is dismissed,
                            // so an old 30-second timer cannot close a loading dialog that is
                            // shown again later.
                            BackgroundThread.removeTask(autoDismissDialogRunnable);
                            LogUtil.i("dismissBigLoading");
                            dialogLoading.dismiss();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showBigLoadingProgress(final String msg) {
        showBigLoadingProgress(msg, false);
    }

    /**
     * The text is replaced only for a non-empty msg, so an empty one keeps the previous text. With
     * isAutoClose, closeLoading is scheduled after 30 * 1000 ms, that is 30 seconds, and only when
     * this call actually shows the dialog; a call while it is already showing starts no new timer.
     */
    public void showBigLoadingProgress(final String msg, boolean isAutoClose) {
        LogUtil.i("showBigLoading");
        try {
            if (!mActivity.isFinishing() && dialogLoading != null) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView mTextView = dialogLoading.findViewById(R.id.tv_message);
                        if (mTextView != null && !TextUtils.isEmpty(msg)) {
                            mTextView.setText("" + msg);
                        }
                        // The activity is checked again inside the posted task because it may
                        // start finishing between posting and running.
                        if (!_mActivity.isFinishing() && !dialogLoading.isShowing()) {
                            dialogLoading.show();
                            if (isAutoClose) {
                                BackgroundThread.postDelayed(autoDismissDialogRunnable, 30 * 1000);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One shared instance, so the same Runnable that showBigLoadingProgress posts can later be
     * removed by closeLoading.
     */
    private Runnable autoDismissDialogRunnable = new Runnable() {
        @Override
        public void run() {
            closeLoading();
        }
    };

    public void dismissDialog() {
        if (mActivity != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (null != dialog) {
                        dialog.dismiss();
                        dialog = null;
                    }

                }
            });
        }
    }

    public void showTipDialog(String content) {
        showTipDialog(content, null);
    }

    /**
     * On the UI thread it closes any loading dialog and the previous tip, then shows a new tip
     * that back and outside touches cannot close, so only its button dismisses it.
     */
    public void showTipDialog(final String content, final View.OnClickListener pClickListener) {

        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoading();
                    dismissDialog();
                    dialog = DialogWhiteUtil.createDialogWhiteNote(mActivity, getString(R.string.tips), content
                            , null, getString(R.string.sure), null, pClickListener);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Same flow as showTipDialog, except that the cancel string is passed in the argument
     * showTipDialog leaves null.
     */
    public void showTipDialogCancelAndPositive(final String content, final View.OnClickListener pClickListener) {

        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    closeLoading();
                    dismissDialog();
                    dialog = DialogWhiteUtil.createDialogWhiteNote(mActivity
                            , getString(R.string.tips), content
                            , getString(R.string.cancel), getString(R.string.sure), null, pClickListener);
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                }
            });
        }
    }

    /**
     * Does nothing when the fragment is detached or its activity is finishing or destroyed.
     */
    public void showToast(final String msg) {
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            ToastUtils.showToast(mActivity, msg);
        }
    }

}

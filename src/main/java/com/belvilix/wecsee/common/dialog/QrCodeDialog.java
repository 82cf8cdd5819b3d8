/*
 * Shows a QR code for a URL in a dialog, with a reminder line chosen by the URL. Once setTimeCount
 * is called, a countdown runs and covers the code when it ends. Tapping the cover then forwards to
 * the RefreshListener, and setShareUrl redraws the code and starts the timer again. Dismissing
 * hides the cover and cancels and drops the timer, so the next setTimeCount builds a new one.
 */
package com.belvilix.wecsee.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.utils.CountDownTimerUtiles;
import com.belvilix.wecsee.utils.qr.QrCodeUtils;
import com.ralrilor.netlib.constant.UrlManager;

public class QrCodeDialog extends Dialog {

    private Activity mActivity;
    private ImageView ivQRCode, coverIv;
    private TextView tvTitle,tvReminder;
    /**
     * Countdown that drives the reminder text and the cover; null until setTimeCount runs, and
     * null again after dismiss.
     */
    public CountDownTimer getVerifyCodeTimeCount;
    public  RefreshListener mRefreshListener;
    private int mTime = 60;
    public QrCodeDialog(@NonNull Activity context, String shared_url) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.view_qr_dialog);
        mActivity = context;
        setCanceledOnTouchOutside(true);
        initView(shared_url);
    }

    public void setmRefreshListener(RefreshListener mRefreshListener) {
        this.mRefreshListener = mRefreshListener;
    }

    private void initView(String url) {
        LogUtil.i("QrCodeDialog : initView");
        tvTitle = findViewById(R.id.tv_dialog_title);
        ivQRCode = findViewById(R.id.tv_dialog_qr);
        coverIv = findViewById(R.id.tv_dialog_cover);

        QrCodeUtils.createQRImage(mActivity, url, ivQRCode);
        tvReminder = findViewById(R.id.tvReminder);
        // URLs containing "SHARE" get the countdown text starting at 60s, the download-APK URL
        // gets a download hint, and any other URL hides the reminder.
        if (!TextUtils.isEmpty(url)&&url.contains("SHARE")){
            tvReminder.setVisibility(View.VISIBLE);
            tvReminder.setText(getContext().getResources().getString(R.string.dialog_qr60s)+"60s");
        }else if (url.equals(UrlManager.getDownLoadApk())){
            tvReminder.setText(getContext().getResources().getString(R.string.dialog_download_app));
            tvReminder.setVisibility(View.VISIBLE);
        }else {
            tvReminder.setVisibility(View.GONE);
        }
        findViewById(R.id.butDiss).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Only the download-APK URL gets a long press, which opens the URL through an ACTION_VIEW
        // intent; returning false leaves the event unconsumed.
        if (url.equals(UrlManager.getDownLoadApk())){
            if (mActivity!=null) {
                ivQRCode.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        mActivity.startActivity(intent);
                        return false;
                    }
                });
            }
        }
    }

    public void setQRTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    public void show() {
        super.show();
    }


    @Override
    public void dismiss() {
        // Hides the cover before closing so a reopened dialog shows the code, then cancels the
        // timer so its callbacks stop updating the views.
        coverIv.setVisibility(View.GONE);
        super.dismiss();
        if (null != getVerifyCodeTimeCount) {
            getVerifyCodeTimeCount.cancel();
            getVerifyCodeTimeCount = null;
        }
    }

    /**
     * Wraps CountDownTimerUtiles.getTimeCount so each tick shows the remaining whole seconds
     * (45000 ms left gives "45s") and the finish shows the retry text and the cover.
     */
    private void getTimeCount(long alarmTime) {
        if (null != getVerifyCodeTimeCount) {
            getVerifyCodeTimeCount.start();
        }
        getVerifyCodeTimeCount = CountDownTimerUtiles.getTimeCount(alarmTime, new CountDownTimerUtiles.OnListenerTime() {
            @Override
            public void onTick(long alarmTime) {
                try {
                    coverIv.setVisibility(View.GONE);
                    tvReminder.setText(getContext().getResources().getString(R.string.dialog_qr60s)+alarmTime/1000+"s");
                    LogUtil.i("onTick :"+alarmTime/1000);
                } catch (NullPointerException e) {
                }
            }

            @Override
            public void onFinish() {
                try {
                    LogUtil.i("onFinish ");
                    tvReminder.setText(getContext().getResources().getString(R.string.upgrade_click_try));
                    coverIv.setVisibility(View.VISIBLE);
                    // The tap posts the refresh to the view's message queue instead of running it
                    // inside the click; mRefreshListener has to be set by then, because it is
                    // called without a null check.
                    coverIv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            coverIv.post(new Runnable() {
                                @Override
                                public void run() {
                                    mRefreshListener.refresh();
                                }
                            });
                        }
                    });
                } catch (NullPointerException e) {
                }
            }
        });
    }

    public interface RefreshListener{
        void refresh();
    }

    /**
     * Redraws the code for a new URL and hides the cover; CountDownTimer.start runs an existing
     * timer again from its full length.
     */
    public void setShareUrl(String shared_url) {
        QrCodeUtils.createQRImage(mActivity, shared_url, ivQRCode);
        coverIv.setVisibility(View.GONE);
        if (null != getVerifyCodeTimeCount) {
            getVerifyCodeTimeCount.start();
        }
    }

    /**
     * Non-positive values keep the previous length. The timer is built only when none exists, so
     * setTimeCount(30) on a fresh dialog makes a 30000 ms timer, and a later new length waits
     * until dismiss clears it.
     */
    public void setTimeCount(int Time) {
        if (Time > 0) {
            mTime = Time;
        }
        if (null == getVerifyCodeTimeCount) {
            getTimeCount(mTime * 1000);
        }
        getVerifyCodeTimeCount.start();
    }

}

/*
 * Shows a failure notice dialog with a settable title and a single close button. Each call to
 * dismiss, the close button's included, posts a UserEvent "dismiss" on the default EventBus for
 * its subscribers.
 */
package com.belvilix.wecsee.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.common.views.AlignTextView;
import com.belvilix.wecsee.eventbus.UserEvent;

import org.greenrobot.eventbus.EventBus;

/**
 *  配网失败 - 提示弹框
 */

public class ConfigFailedDialog extends Dialog {
    private Activity mActivity;
    private TextView tvTitle;
    private AlignTextView tvReminder;

    public ConfigFailedDialog(@NonNull Activity context) {
        super(context, R.style.LoadingDialog);
        setContentView(R.layout.view_failed_dialog);
        mActivity = context;
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        LogUtil.i("QrCodeDialog : initView");
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvReminder = findViewById(R.id.tvReminder);
        // The close button goes through the overridden dismiss below, so closing this way also
        // posts the event.
        findViewById(R.id.butDiss).setOnClickListener( new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                dismiss();
            }
        } );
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
        // The dialog is dismissed first and the event is posted after, so subscribers see it
        // already gone.
        super.dismiss();
        EventBus.getDefault().post( new UserEvent("dismiss") );
    }
}

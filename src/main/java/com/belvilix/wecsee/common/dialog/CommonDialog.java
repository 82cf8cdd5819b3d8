package com.belvilix.wecsee.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.belvilix.R;

/**
 * A confirm dialog with a title, a message and two buttons along the bottom. setStrData fills the
 * texts and setUnderListener the buttons; the listeners close the dialog themselves.
 */
public class CommonDialog extends Dialog {

    private TextView tvTitle;
    private TextView tvNote;
    private TextView btnCancel;
    private TextView btnOk;

    public CommonDialog(Context context) {
        super(context, R.style.loading_dialog);
        // The views are looked up after setContentView, because before it findViewById finds
        // nothing.
        setContentView(R.layout.dialog_white_layout);
        tvTitle = findViewById(R.id.tv_dialog_title);
        tvNote = findViewById(R.id.tv_dialog_note);
        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);
    }

    public void setStrData(String title, String content, String cancelText, String okText) {
        tvTitle.setText(title);
        tvNote.setText(content);
        btnCancel.setText(cancelText);
        btnOk.setText(okText);
    }

    /**
     * Each call replaces the earlier listeners. Neither button closes the dialog unless its
     * listener dismisses it.
     */
    public void setUnderListener(View.OnClickListener cancelListener, View.OnClickListener okListener) {
        btnCancel.setOnClickListener(cancelListener);
        btnOk.setOnClickListener(okListener);
    }
}

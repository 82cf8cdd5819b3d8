/*
 * Builds a loading dialog from an inflated layout and keeps a static reference to its message
 * view, so changeMessage can later change the text of the most recently created dialog without
 * holding the dialog itself.
 */
package com.belvilix.wecsee.common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvilix.R;

/**
 * 描述: 加载对话框帮助类
 */
public class LoadingDialogUtil {
    /**
     * Holds the message view from the last createBigLoadingDialog call; each new call replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static TextView tvMessage;
    /**
     * 获取带有返回提示的加载对话框
     *
     * @param context 上下文
     * @param message 加载框提示语
     * @return 返回带有返回提示的加载对话框
     */
    public static Dialog createBigLoadingDialog(Context context, String message) {

        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_write_card_loading, null);
        tvMessage = layout.findViewById(R.id.tv_message);
        if (tvMessage!=null) {
            tvMessage.setText(message);
        }
        Dialog dialog = new Dialog(context, R.style.loading_dialog);
        dialog.setContentView(layout);
        return dialog;

    }

    public static void changeMessage (String message){
        tvMessage.setText(message);
    }
}

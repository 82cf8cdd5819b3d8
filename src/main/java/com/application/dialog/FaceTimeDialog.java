/*
 * Builds a dialog from the face-time layout that back presses and outside taps cannot close, and
 * wires its call-off and call-on buttons to the given listeners. The last dialog built is kept
 * statically so that dialogDismiss can close it without a reference.
 */
package com.application.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.application.R;

public class FaceTimeDialog {
    private static Dialog dialog;

    public static Dialog dialogShow(Context context, View.OnClickListener callOffListener, View.OnClickListener callOnListener) {
        // Each call replaces the stored dialog, so dialogDismiss reaches only the newest one; the
        // dialog is returned unshown and the caller must show it.
        dialog = new Dialog(context, R.style.page_face_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_face_time_layout, null);
        if (null != callOffListener)
            view.findViewById(R.id.btn_call_off).setOnClickListener(callOffListener);
        if (null != callOnListener)
            view.findViewById(R.id.btn_call_on).setOnClickListener(callOnListener);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void dialogDismiss() {
        if (null != dialog)
            dialog.dismiss();
    }
}

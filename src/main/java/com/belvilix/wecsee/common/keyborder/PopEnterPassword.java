package com.belvilix.wecsee.common.keyborder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belvilix.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * 输入密码弹框: a row of password boxes over the number keyboard. Each digit fills the next box
 * (shown masked), the delete key clears the last one, and when every box is filled the password
 * goes to OnPasswordInputFinish. It wraps a PopupWindow so that callers' showAtLocation(findViewById(..))
 * resolves to the View form only. The caller dismisses the popup; the keyboard's hide bar does too.
 */
public class PopEnterPassword {

    private final PopupWindow window;

    private ArrayList<TextView> boxes = new ArrayList<>();
    private StringBuilder password = new StringBuilder();

    public PopEnterPassword(Context context, final OnPasswordInputFinish inputFinish) {
        window = new PopupWindow(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_enter_password_layout, null);
        LinearLayout llPassword = view.findViewById(R.id.ll_pop_password);
        // Every child of the password row counts as a box, in order, and must be a TextView. The
        // number of boxes is the password length.
        for (int i = 0; i < llPassword.getChildCount(); i++) {
            boxes.add((TextView) llPassword.getChildAt(i));
        }
        VirtualKeyboardView keyboardView = view.findViewById(R.id.virtualKeyboardView);
        final ArrayList<Map<String, String>> valueList = keyboardView.getValueList();
        keyboardView.getLayoutBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        keyboardView.getGridView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Delete key. After the last digit is removed, the length is the index of its box:
                // with 3 digits, the length becomes 2 and box 2 is cleared.
                if (position == 11) {
                    if (password.length() > 0) {
                        password.deleteCharAt(password.length() - 1);
                        boxes.get(password.length()).setText("");
                    }
                } else if (position != 9 && password.length() < boxes.size()) {
                    password.append(valueList.get(position).get("name"));
                    boxes.get(password.length() - 1).setText("\u25CF");
                    if (password.length() == boxes.size()) {
                        // The password is not cleared here; the digits stay until they are
                        // deleted.
                        inputFinish.inputFinish(password.toString());
                    }
                }
            }
        });
        window.setContentView(view);
        window.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes input and the back key while it is shown.
        window.setFocusable(true);
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        window.showAtLocation(parent, gravity, x, y);
    }

    public boolean isShowing() {
        return window.isShowing();
    }

    public void dismiss() {
        window.dismiss();
    }
}

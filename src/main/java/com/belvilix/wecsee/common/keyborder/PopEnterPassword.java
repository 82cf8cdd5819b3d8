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
 * goes to OnPasswordInputFinish. The caller dismisses the popup; the keyboard's hide bar does too.
 */
public class PopEnterPassword extends PopupWindow {

    private ArrayList<TextView> boxes = new ArrayList<>();
    private StringBuilder password = new StringBuilder();

    public PopEnterPassword(Context context, final OnPasswordInputFinish inputFinish) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_enter_password_layout, null);
        LinearLayout llPassword = (LinearLayout) view.findViewById(R.id.ll_pop_password);
        for (int i = 0; i < llPassword.getChildCount(); i++) {
            boxes.add((TextView) llPassword.getChildAt(i));
        }
        VirtualKeyboardView keyboardView = (VirtualKeyboardView) view.findViewById(R.id.virtualKeyboardView);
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
                if (position == 11) {
                    if (password.length() > 0) {
                        password.deleteCharAt(password.length() - 1);
                        boxes.get(password.length()).setText("");
                    }
                } else if (position != 9 && password.length() < boxes.size()) {
                    password.append(valueList.get(position).get("name"));
                    boxes.get(password.length() - 1).setText("\u25CF");
                    if (password.length() == boxes.size()) {
                        inputFinish.inputFinish(password.toString());
                    }
                }
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}

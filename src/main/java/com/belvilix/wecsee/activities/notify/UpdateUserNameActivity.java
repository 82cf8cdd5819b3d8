/*
 * Lets the user edit a name, enables the OK button only while the text is 2 to 4 characters long,
 * then asks for a password in a popup and returns both to the caller. The starting name arrives in
 * the "TITLE" extra, and the result puts the edited name back under "TITLE" with the password
 * under "PWD" before the activity finishes.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.common.keyborder.OnPasswordInputFinish;
import com.belvilix.wecsee.common.keyborder.PopEnterPassword;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.xw.repo.XEditText;

public class UpdateUserNameActivity extends BaseMvpMvpActivity<BaseMvpPresenter<BaseMvpView>, BaseMvpView> implements BaseMvpView, View.OnClickListener {
    private Button btnOk;
    private PopEnterPassword popEnterPassword;
    private XEditText etName;
    /**
     * Current name text; first set from the intent, then kept in step with the edit box by the
     * text watcher.
     */
    private String name;

    @Override
    public BaseMvpPresenter<BaseMvpView> getPresenter() {
        // A new plain presenter is built on each call, with no custom logic of its own.
        return new BaseMvpPresenter<>();
    }

    @Override
    public void initParms(Bundle parms) {
        // Left null if the caller gave no "TITLE" extra, in which case the edit box starts empty.
        name = getIntent().getStringExtra("TITLE");
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.lock_user_update_name));
        btnOk = findViewById(R.id.btnOk);
        btnOk.setOnClickListener(this);
        etName = findViewById(R.id.etName);
        // OK stays unclickable until the watcher sees a valid length.
        btnOk.setClickable(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the watcher keeps name current, setting the text again on each resume restores
        // the user's edits rather than the original name.
        etName.setText(name);
    }

    @Override
    public void doBusiness(Context context) {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                name = etName.getText().toString();
                //判断输入事件
                if (TextUtils.isEmpty(name) || !(name.length() >= 2 && name.length() <= 4)) {
                    btnOk.setBackgroundResource(R.drawable.btn_register_shape);
                    btnOk.setClickable(false);
                    btnOk.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
                } else {
                    btnOk.setBackgroundResource(R.drawable.btn_login_shape);
                    btnOk.setClickable(true);
                    btnOk.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk) {
            // A new popup is built on each tap; the field keeps the latest so the callback can
            // dismiss it.
            popEnterPassword = new PopEnterPassword(this, new OnPasswordInputFinish() {
                @Override
                public void inputFinish(String password) {
                    popEnterPassword.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("TITLE", name);
                    intent.putExtra("PWD", password);
                    // Finishing with RESULT_OK hands both the name and the entered password to the
                    // caller.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            // The OK button is only used as an anchor to reach the window; the popup sits at the
            // bottom centre.
            popEnterPassword.showAtLocation(findViewById(R.id.btnOk), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.ac_update_user_name;
    }
}

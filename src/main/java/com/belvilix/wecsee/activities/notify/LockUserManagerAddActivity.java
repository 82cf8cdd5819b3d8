/*
 * Collects a new lock user's name, print password and unlock password and sends them to the
 * presenter with the device type and session from the intent. One TextWatcher listens to all three
 * fields and enables the OK button only while every rule holds. The button reads the trimmed text
 * and calls doOnRegisterUser. The screen closes when the presenter reports success.
 */
package com.belvilix.wecsee.activities.notify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.LockUserManagerView;
import com.belvilix.wecsee.mvp.presenter.LockUserManagerPresenter;
import com.xw.repo.XEditText;

public class LockUserManagerAddActivity extends BaseMvpMvpActivity<LockUserManagerPresenter, LockUserManagerView> implements LockUserManagerView {

    /**
     * Intent extra keys that callers must use. A missing session becomes 0 and a missing device
     * type stays null.
     */
    public static final String LOCK_USER_MANAGER_SESSION = "lock_user_manager_session";
    public static final String DEV_TYPE = "devType";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.et_print_name)
    XEditText etPrintName;
    @BindView(R.id.et_print_password)
    XEditText etPrintPassword;
    @BindView(R.id.et_print_unlock_password)
    XEditText etPrintUnlockPassword;
    @BindView(R.id.btn_ok)
    Button button;
    private int session;
    private String devType;

    @Override
    public void initParms(Bundle parms) {

        Intent intent = getIntent();
        if (intent != null) {
            session = intent.getIntExtra(LOCK_USER_MANAGER_SESSION, 0);
            devType = intent.getStringExtra(DEV_TYPE);
        }

    }

    @Override
    public void initView(View view) {
        keepScreenOn();
        setTooBarTitle(getString(R.string.lock_user_manager_add));


    }

    @Override
    public void doBusiness(Context mContext) {
        // The same watcher on all three fields means every edit rechecks the whole form.
        etPrintName.addTextChangedListener(textWatcher);
        etPrintPassword.addTextChangedListener(textWatcher);
        etPrintUnlockPassword.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String name = etPrintName.getTrimmedString();
            String printPassword = etPrintPassword.getTrimmedString();
            String printUnlockPassword = etPrintUnlockPassword.getTrimmedString();
            // Valid means a name of 2–4 characters, a print password of 6–9 and an unlock password
            // of exactly 6, all after trimming. For example, "Ann", "1234567" and "123456" pass,
            // while an unlock password of "12345" fails.
            if (TextUtils.isEmpty(name)||name.length()<2||name.length()>4
                    ||TextUtils.isEmpty(printPassword)
                    ||TextUtils.isEmpty(printUnlockPassword)
                    ||printPassword.length()<6||printPassword.length()>9
                    ||printUnlockPassword.length()!=6){
                // isSure tracks whether the button is currently disabled, so setClickable runs
                // only when the state flips. Before the first edit it is false, and the button
                // keeps the state the layout gives it.
                if (!isSure){
                    isSure=true;
                    setClickable(false,button);
                }
            }else {
                if (isSure){
                    isSure=false;
                    setClickable(true,button);
                }
            }

        }
    };
    boolean isSure= false;

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        String s = etPrintName.getText().toString().trim();

        String print_password = etPrintPassword.getText().toString().trim();

        String unlock_password = etPrintUnlockPassword.getText().toString().trim();
        // No recheck happens here. The button's enabled state is the only guard on the input
        // rules.
        presenter.doOnRegisterUser(s, print_password, unlock_password, devType, session);

    }

    @Override
    public LockUserManagerPresenter getPresenter() {
        // Created once and reused, with this view handed to the constructor.
        if (presenter==null){
            presenter = new LockUserManagerPresenter(this);
        }
        return presenter;
    }

    @Override
    public void registerSuccessful() {
        finish();
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_lock_user_manager_add_layout;
    }
}

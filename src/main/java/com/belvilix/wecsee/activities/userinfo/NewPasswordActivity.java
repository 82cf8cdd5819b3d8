/*
 * Sets a new password on the reset path. The account and the code arrive as the "account" and
 * "verify" intent extras, and the user types a single new password. A TextWatcher keeps the OK
 * button in step with the field's validity. The click handler re-checks with toasts, makes sure
 * the network is up and passes account, code and password to
 * ModifyPasswordPresenter.doOnNewPassword. Success goes through modifyPasswordSucceeful, which
 * posts a sticky event and opens LoginActivity.
 */
package com.belvilix.wecsee.activities.userinfo;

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
import com.belvilix.wecsee.eventbus.UserEvent;
import com.belvilix.wecsee.mvp.View.ModifyPasswordView;
import com.belvilix.wecsee.mvp.presenter.ModifyPasswordPresenter;
import com.belvilix.wecsee.utils.EditTextUtiles;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.xw.repo.XEditText;

import org.greenrobot.eventbus.EventBus;

public class NewPasswordActivity extends BaseMvpMvpActivity<ModifyPasswordPresenter, ModifyPasswordView> implements ModifyPasswordView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_ok)
    Button btnSure;
    /**
     * As in ModifyPasswordActivity, true when the watcher last disabled the button, so it acts
     * only when validity flips.
     */
    boolean isSure = false;
    private String verify = "";
    @BindView(R.id.et_sure_password)
    XEditText etSurePassword;
    private String account;

    @Override
    public int bindLayout() {
        return R.layout.activity_new_layout;
    }

    @Override
    public void initParms(Bundle parms) {
        // getStringExtra returns null when an extra is absent, and that null is passed on
        // unchanged.
        verify = getIntent().getStringExtra("verify");
        account = getIntent().getStringExtra("account");
    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.modify_password));
    }

    @Override
    public void doBusiness(Context mContext) {
        setPasswordExceed(etSurePassword);
        etSurePassword.addTextChangedListener(textWatcher);
        EditTextUtiles.setEditTextInhibitInputSpace(etSurePassword);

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
            // Silent check (flag 0) on every edit.
            if (checkPassword(etSurePassword, 0)) {
                if (isSure) {
                    isSure = false;
                    setClickable(true, btnSure);
                }
            } else {
                if (!isSure) {
                    isSure = true;
                    setClickable(false, btnSure);
                }
            }
        }
    };
    /**
     * Applies the same rule of 6 to 20 characters after trimming; a positive flag adds a toast on
     * failure.
     */
    private boolean checkPassword(XEditText mEtPassword, int flag) {
        String password = mEtPassword.getTrimmedString();
        if ((TextUtils.isEmpty(password))) {
            if (flag > 0) {
                showToast(getString(R.string.password_null));
            }
            return false;
        }

        if ((password.length() < 6) || (password.length() > 20)) {
            if (flag > 0) {
                showToast(getString(R.string.password_length_over));
            }
            return false;
        }
        return true;
    }

    @Override
    public ModifyPasswordPresenter getPresenter() {
        return presenter != null ? presenter : new ModifyPasswordPresenter();
    }

    @Override
    public void modifyPasswordSucceeful() {
        // Sticky, so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new UserEvent("modify"));
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // There is no confirmation field, so nothing is compared before the request.
        if (checkPassword(etSurePassword, 1)) {
            doOnNewPassword(account);
        }
    }

    //重置密码
    private void doOnNewPassword(String account) {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        // The trimmed text is sent, so leading and trailing spaces never reach the presenter.
        String confrim = etSurePassword.getTrimmedString();
        presenter.doOnNewPassword(account, verify, confrim);

    }


}

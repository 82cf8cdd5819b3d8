/*
 * Lets a signed-in user change their password by entering the old password, a new one and its
 * confirmation. One TextWatcher re-checks all three fields on every edit and toggles the OK
 * button. The click handler repeats the checks with toasts, makes sure the network is up and that
 * both new entries match, then calls ModifyPasswordPresenter. On success the presenter calls
 * modifyPasswordSucceeful, which posts a sticky event and sends the user to LoginActivity.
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

public class ModifyPasswordActivity extends BaseMvpMvpActivity<ModifyPasswordPresenter, ModifyPasswordView> implements ModifyPasswordView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.btn_ok)
    Button btnSure;
    @BindView(R.id.et_print_old)
    XEditText etPrintOld;
    @BindView(R.id.et_print_password)
    XEditText etPrintPassword;
    @BindView(R.id.et_sure_password)
    XEditText etSurePassword;
    /**
     * True when the watcher last disabled the button, so setClickable runs only when validity
     * changes. It starts false, so the watcher leaves the button alone until some field first
     * turns invalid.
     */
    boolean isSure = false;
    private String verify = "";

    @Override
    public int bindLayout() {
        return R.layout.activity_modify_layout;
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.modify_password));
    }

    @Override
    public void doBusiness(Context mContext) {
        setPasswordExceed(etSurePassword);
        setPasswordExceed(etPrintPassword);
        etSurePassword.addTextChangedListener(textWatcher);
        etPrintPassword.addTextChangedListener(textWatcher);
        etPrintOld.addTextChangedListener(textWatcher);
        EditTextUtiles.setEditTextInhibitInputSpace(etSurePassword, etPrintPassword, etPrintOld);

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
            // Flag 0 keeps these checks silent, since they run on every keystroke.
            if (checkPassword(etPrintOld,0)&&checkPassword(etPrintPassword,0)&&checkPassword(etSurePassword,0)) {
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
     * Accepts a trimmed value of 6 to 20 characters: "abc12" fails, "abc123" passes, and 21
     * characters fail. A positive flag shows the matching toast on failure.
     */
    private boolean checkPassword(XEditText mEtPassword, int flag) {
        String password = mEtPassword.getTrimmedString();
        if ((TextUtils.isEmpty(password))) {
            if (flag>0) {
                showToast(getString(R.string.password_null));
            }
            return false;
        }

        if ((password.length() < 6) || (password.length() > 20)) {
            if (flag>0) {
                showToast(getString(R.string.password_length_over));
            }
            return false;
        }
        return true;
    }

    @Override
    public ModifyPasswordPresenter getPresenter() {
        // Reuses the existing presenter if there is one, otherwise creates a new one.
        return presenter != null ? presenter : new ModifyPasswordPresenter();
    }

    @Override
    public void modifyPasswordSucceeful() {
        // Posted sticky so a subscriber that registers later still receives it.
        EventBus.getDefault().postSticky(new UserEvent("modify"));
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }



    @OnClick(R.id.btn_ok)
    public void onViewClicked() {
        // && stops at the first failing field, so at most one toast appears per click.
        if (checkPassword(etPrintOld,1)&&checkPassword(etPrintPassword,1)&&checkPassword(etSurePassword,1)) {
            doOnModifyPassword();
        }
    }
    private void doOnModifyPassword() {
        if (!NetworkUtil.isNetworkConnected(this)) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        String password = etPrintPassword.getText().toString().trim();
        String confrim = etSurePassword.getText().toString().trim();
        // Compared after trimming, so "abc123 " and "abc123" count as the same.
        if (!password.equals(confrim)){
            showToast(getString(R.string.password_is_not_the_same));
            return;
        }
        // Sends the old password together with the new one.
        presenter.doOnModifyPassword(etPrintOld.getTrimmedString(), password);

    }


}

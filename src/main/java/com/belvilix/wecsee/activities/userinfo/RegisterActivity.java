package com.belvilix.wecsee.activities.userinfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.View.RegisterView;
import com.belvilix.wecsee.mvp.presenter.RegisterPresenter;
import com.belvilix.wecsee.utils.EmailUtils;
import com.xw.repo.XEditText;

/**
 * Signs a new user up: account (email or phone), a sign-up code with its one-minute resend
 * countdown, and a password. On success the screen closes, and the login screen logs the new account in.
 */
public class RegisterActivity extends BaseMvpMvpActivity<RegisterPresenter, RegisterView> implements RegisterView, View.OnClickListener {

    private XEditText etAccount, etCode, etPassword;
    private TextView tvGetVerifyCode;

    @Override
    public int bindLayout() {
        return R.layout.ac_register;
    }

    @Override
    public RegisterPresenter getPresenter() {
        return presenter != null ? presenter : new RegisterPresenter(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.sign_up));
        etAccount = findViewById(R.id.et_account);
        etCode = findViewById(R.id.et_code);
        etPassword = findViewById(R.id.et_password);
        tvGetVerifyCode = findViewById(R.id.tv_getVerifyCode);
        tvGetVerifyCode.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The field takes at most 20 characters, the upper bound that checkPassword checks.
        setPasswordExceed(etPassword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getVerifyCode:
                if (checkAddress()) {
                    // A code is only requested for an account that passes checkAddress.
                    presenter.getVerifyCode(account());
                }
                break;
            case R.id.btn_register:
                // The && stops at the first failing check, so only one toast shows at a time.
                if (checkAddress() && checkCode() && checkPassword()) {
                    // The password and code are sent trimmed, and the account with no spaces.
                    presenter.doOnRegister(account(), etPassword.getTrimmedString(), etCode.getTrimmedString());
                }
                break;
        }
    }

    /**
     * The account as sent: spaces removed, as LoginVerifyCodeActivity sends it.
     */
    private String account() {
        return etAccount.getTrimmedString().replace(" ", "");
    }

    /**
     * An email (with "@") of at most 100 characters in a valid format, or else a phone number;
     * each failure shows its own toast.
     */
    private boolean checkAddress() {
        String address = account();
        if (TextUtils.isEmpty(address)) {
            showToast(getString(R.string.account_null));
            return false;
        }
        if (address.contains("@")) {
            // The length is checked before the format. A 101-character email shows
            // email_length_over, not not_valid_email.
            if (address.length() > 100) {
                showToast(getString(R.string.email_length_over));
                return false;
            }
            if (!EmailUtils.emailFormat(address)) {
                showToast(getString(R.string.not_valid_email));
                return false;
            }
        } else if (!EmailUtils.getPhonePattern().matcher(address).matches()) {
            showToast(getString(R.string.not_valid_phone));
            return false;
        }
        return true;
    }

    private boolean checkCode() {
        if (TextUtils.isEmpty(etCode.getTrimmedString())) {
            showToast(getString(R.string.code_null));
            return false;
        }
        return true;
    }

    /**
     * A password is 6 to 20 characters, as on the other password screens.
     */
    private boolean checkPassword() {
        String password = etPassword.getTrimmedString();
        if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.password_null));
            return false;
        }
        // 5 or 21 characters fail; 6 and 20 pass.
        if (password.length() < 6 || password.length() > 20) {
            showToast(getString(R.string.password_length_over));
            return false;
        }
        return true;
    }

    //获取验证码倒计时回调
    @Override
    public void onTick(long millisUntilFinished) {
        // The link stays unclickable until onFinish. The seconds are truncated: 45800 ms shows
        // "45s".
        tvGetVerifyCode.setClickable(false);
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.colorAccent));
        tvGetVerifyCode.setText((millisUntilFinished / 1000) + "s " + getString(R.string.upgrade_try));
    }

    @Override
    public void onFinish() {
        // Restores the text, colour and clickability that onTick changed.
        tvGetVerifyCode.setText(getString(R.string.get_identify));
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color));
        tvGetVerifyCode.setClickable(true);
    }

    @Override
    public void registerSuccessful() {
        // LoginActivity, which opened this screen, is under it and logs the new account in.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops the presenter's countdown, so its ticks no longer reach this screen's views once
        // it closes.
        presenter.getVerifyCodeTimeCount.cancel();
        super.onDestroy();
    }
}

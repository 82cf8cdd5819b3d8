package com.belvilix.wecsee.activities.userinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.belvilix.R;
import com.belvilix.wecsee.MainActivity;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.eventbus.UserEvent;
import com.belvilix.wecsee.mvp.View.LoginView;
import com.belvilix.wecsee.mvp.presenter.LoginPresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrilor.netlib.bean.base.BaseObtainBean;
import com.ralrilor.netlib.config.AccountConfig;
import com.xw.repo.XEditText;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Logs in with account and password. Leads on to code login (whose result comes back as the
 * VERIFYCODE_LOGIN broadcast), forgotten password, sign-up and country selection; a saved login
 * opens the main screen.
 */
public class LoginActivity extends BaseMvpMvpActivity<LoginPresenter, LoginView> implements LoginView, View.OnClickListener {

    public static final String VERIFYCODE_LOGIN = "com.belvilix.wecsee.activities.userinfo.LoginVerifyCodeActivity.VERIFYCODE_LOGIN";
    /** Held by this app alone (signature), so below API 33 no other app can send VERIFYCODE_LOGIN. */
    private static final String VERIFYCODE_LOGIN_PERMISSION = "com.belvilix.permission.VERIFYCODE_LOGIN";
    private static final int REGISTER = 1;

    private XEditText etAccount;
    private XEditText etPassword;
    /**
     * Account and password of the login in progress, saved by presenter.loginSuccess.
     */
    private String account;
    private String password;

    private final BroadcastReceiver verifyCodeLoginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Code login has no password to keep.
            account = intent.getStringExtra("account");
            password = "";
            onLoginResult(intent.getStringExtra("obj"));
        }
    };

    @Override
    public int bindLayout() {
        return R.layout.activity_login_layout;
    }

    @Override
    public LoginPresenter getPresenter() {
        return presenter != null ? presenter : new LoginPresenter(this);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        setTooBarTitle(getString(R.string.login));
        setBackHint(true);
        TextView tvCountry = findViewById(R.id.tv_country);
        tvCountry.setText(AccountConfig.getUseCheckCountry());
        tvCountry.setOnClickListener(this);
        etAccount = findViewById(R.id.et_account);
        etAccount.setText(AccountConfig.getUserLoginAddress());
        etPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_code_login).setOnClickListener(this);
        findViewById(R.id.tv_forget).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        IntentFilter filter = new IntentFilter(VERIFYCODE_LOGIN);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(verifyCodeLoginReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(verifyCodeLoginReceiver, filter, VERIFYCODE_LOGIN_PERMISSION, null);
        }
        EventBus.getDefault().register(this);
        presenter.doOnRequestPermission();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(verifyCodeLoginReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The password was changed or reset: the old one is gone, so the field and the saved one are
     * cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUserEvent(UserEvent event) {
        if ("modify".equals(event.type)) {
            EventBus.getDefault().removeStickyEvent(event);
            AccountConfig.setUserLoginPassword("");
            etPassword.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                account = etAccount.getTrimmedString();
                password = etPassword.getTrimmedString();
                if (TextUtils.isEmpty(account)) {
                    showToast(getString(R.string.account_null));
                } else if (TextUtils.isEmpty(password)) {
                    showToast(getString(R.string.password_null));
                } else {
                    presenter.toLogin(account, password);
                }
                break;
            case R.id.tv_code_login:
                startActivity(LoginVerifyCodeActivity.class);
                break;
            case R.id.tv_forget:
                Intent intent = new Intent(this, VerifyPasswordActivity.class);
                // Without an account typed here, VerifyPasswordActivity uses the saved one.
                if (!TextUtils.isEmpty(etAccount.getTrimmedString())) {
                    intent.putExtra(VerifyPasswordActivity.ACCOUNT, etAccount.getTrimmedString());
                }
                startActivity(intent);
                break;
            case R.id.tv_register:
                startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER);
                break;
            case R.id.tv_country:
                startActivity(SelectCountryActivity.class);
                break;
        }
    }

    /**
     * A new account signed up (RegisterModel saved it with its password): it logs in as one typed here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REGISTER && resultCode == RESULT_OK) {
            etAccount.setText(AccountConfig.getUserAccount());
            etPassword.setText(AccountConfig.getUserLoginPassword());
            findViewById(R.id.btn_login).performClick();
        }
    }

    /**
     * The reply of either login is read as account data; presenter.loginSuccess saves it or shows
     * the server's error.
     */
    private void onLoginResult(String json) {
        BaseObtainBean<BaseObtainBean.DataBean> data = new Gson().fromJson(json,
                new TypeToken<BaseObtainBean<BaseObtainBean.DataBean>>() {
                }.getType());
        if (data != null) {
            presenter.loginSuccess(data, account, password);
        }
    }

    @Override
    public void LoginSuccessful(int num, Object modle) {
        onLoginResult(new Gson().toJson(modle));
    }

    @Override
    public void LoginFaile(Throwable throwable) {
        showToast(getString(R.string.server_has_no_response));
    }

    @Override
    public void saveUserInfoSuccessfal() {
        // A new task, so no screen of an earlier login stays behind the main screen.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void saveUserInfoFaile() {

    }
}

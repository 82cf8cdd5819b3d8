/*
 * Drives a sign-in screen where the user enters a phone number or email, requests a one-time code
 * and logs in with it. Each step goes to LoginVerifyPresenter. Clicks arrive in onClick, which
 * validates the account with checkAddress and removes spaces with reduUserNumber before the
 * presenter sees it. The presenter answers through onTick and onFinish for the resend countdown,
 * ableLogin for field state, getVerifyCodeCondition to send the request, and LoginSuccessful to
 * finish. Both ableLogin and checkRegister set the login button's look and clickability, so
 * whichever ran last decides its state.
 */
package com.belvilix.wecsee.activities.userinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.contract.LoginVerifyContract;
import com.belvilix.wecsee.mvp.presenter.LoginVerifyPresenter;
import com.belvilix.wecsee.utils.EmailUtils;
import com.google.gson.Gson;
import com.ralrilor.netlib.config.AccountConfig;
import com.xw.repo.XEditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginVerifyCodeActivity extends BaseMvpMvpActivity<LoginVerifyPresenter, LoginVerifyContract.View> implements LoginVerifyContract.View, View.OnClickListener {

    @BindView(R.id.cbAgree)
    CheckBox cbAgree;
    @BindView(R.id.privacy)
    TextView privacy;
    @BindView(R.id.service_agreement)
    TextView service_agreement;
    /**
     * Found in initView by findViewById rather than bound, like the two input fields and the login
     * button.
     */
    private TextView tvGetVerifyCode;
    private XEditText et_print_name, et_print_identify;
    private Button btn_login;

    @Override
    public int bindLayout() {
        return R.layout.ac_login_verify_code;
    }

    @Override
    public LoginVerifyPresenter getPresenter() {
        return new LoginVerifyPresenter(null);
    }

    @Override
    public void initParms(Bundle parms) {

    }

    @Override
    public void initView(View view) {
        toolbar.setBackgroundColor(ContextCompat.getColor(mContext, android.R.color.transparent));
        tvGetVerifyCode = findViewById(R.id.tv_getVerifyCode);
        tvGetVerifyCode.setOnClickListener(this);
        et_print_name = findViewById(R.id.et_print_name);
        et_print_identify = findViewById(R.id.et_print_identify);
        btn_login = findViewById(R.id.btn_login);
        // The button starts disabled; ableLogin or checkRegister enables it later.
        btn_login.setClickable(false);
        btn_login.setOnClickListener(this);
        cbAgree.setOnClickListener(this);
        service_agreement.setOnClickListener(this);
        privacy.setOnClickListener(this);
        privacy.getPaint().setUnderlineText(true);
        service_agreement.getPaint().setUnderlineText(true);
    }


    @Override
    public void doBusiness(Context mContext) {
        // Hands both input fields to the presenter, which watches them and reports back through
        // ableLogin.
        presenter.setMonitorCouldLogin(et_print_name,et_print_identify);
        // Restores the saved agreement choice; setChecked does not fire the click listener, so
        // checkRegister does not run here.
        cbAgree.setChecked(AccountConfig.getServiceAgreementPrivacy());
    }




    @Override
    public void onTick(long l) {
        tvGetVerifyCode.setClickable(false);
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.colorAccent));
        // Whole seconds come from integer division: 59999 ms left shows "59s " followed by the
        // retry text.
        tvGetVerifyCode.setText(l / 1000 + "s " + getString(R.string.upgrade_try));
    }

    @Override
    public void onFinish() {
        tvGetVerifyCode.setText(getString(R.string.get_identify));
        tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_color));
        // The label becomes clickable again only when the countdown ends, so a new code cannot be
        // requested mid-countdown.
        tvGetVerifyCode.setClickable(true);
    }






    @Override
    public void getVerifyCodeCondition(boolean condition) {
        // The condition flag is not read; the request goes out with the account stripped of
        // spaces.
        presenter.getVerifyCode(reduUserNumber(et_print_name.getTrimmedString()));

    }

    @Override
    public void ableLogin(boolean condition) {
        if (condition) {
            btn_login.setBackgroundResource(R.drawable.btn_login_shape);
            btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        } else {
            btn_login.setBackgroundResource(R.drawable.btn_register_shape);
            btn_login.setTextColor(ContextCompat.getColor(mContext,R.color.main_color));
        }
        btn_login.setClickable(condition);
    }





    @Override
    public void LoginSuccessful(final Object obj) {
        // setPackage limits delivery to receivers in this app; the result object travels as JSON
        // and the account without spaces.
        Intent intent = new Intent("com.belvilix.wecsee.activities.userinfo.LoginVerifyCodeActivity.VERIFYCODE_LOGIN");
        intent.putExtra("obj",new Gson().toJson(obj));
        intent.putExtra("account",reduUserNumber(et_print_name.getTrimmedString()));
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        // Waits 1.5 seconds before closing the loading dialog and the screen.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeLoadDialog();
                finish();
            }
        },1500);
    }

    @Override
    public void LoginFaile() {

    }

    @Override
    public void onClick(View v) {
        setConcurrenceClick(v);
        switch (v.getId()) {
            case R.id.tv_getVerifyCode:
                // Only an address that passes the email or phone checks reaches the presenter.
                if (checkAddress()) {
                    presenter.checkAbleGetVerifyCode(reduUserNumber(et_print_name.getTrimmedString()));
                }
                break;
            case R.id.btn_login:
                // Login is refused with a toast until the agreement box is ticked, whatever state
                // the button shows.
                if (cbAgree.isChecked()){
                    presenter.toLogin(reduUserNumber(et_print_name.getTrimmedString()),et_print_identify.getTrimmedString());
                }else {
                    showToast(getString(R.string.please_check_service));
                }

                break;
            case R.id.cbAgree:
                // Saves the choice first, because checkRegister reads it back from AccountConfig.
                AccountConfig.setServiceAgreementPrivacy(cbAgree.isChecked());
                checkRegister();
                break;
            case R.id.privacy:
                toWeb("Privacy");
                break;
            case R.id.service_agreement:
                toWeb("Service_Agreement");
                break;
        }
    }
    /**
     * Opens TermsOfServiceActivity, passing tag as the "type" extra.
     */
    private void toWeb(String tag){
        Intent intent = new Intent(mContext, TermsOfServiceActivity.class);
        intent.putExtra("type", tag);
        startActivity(intent);
    }

    /**
     * Styles and enables the login button from the stored agreement flag alone, without looking at
     * the input fields.
     */
    public void checkRegister() {
        if (AccountConfig.getServiceAgreementPrivacy()) {
            btn_login.setBackgroundResource(R.drawable.btn_login_shape);
            btn_login.setTextColor(Color.WHITE);
            btn_login.setClickable(true);
        } else {
            btn_login.setBackgroundResource(R.drawable.btn_login_shape_normal);
            btn_login.setTextColor(ContextCompat.getColor(mContext, R.color.main_color));
            btn_login.setClickable(false);
        }

    }

    /**
     * Returns true for a non-empty address that is either an email of at most 100 characters
     * passing EmailUtils.emailFormat or, with no "@", a phone number passing checkPhone. Each
     * failure shows its own toast.
     */
    private boolean checkAddress() {
        String address = et_print_name.getTrimmedString();
        if (TextUtils.isEmpty(address)) {
            showToast(getString(R.string.account_null));
            return false;
        }
        // Any "@" routes the input to the email checks, so "user@x" never reaches the phone
        // pattern.
        if (address.contains("@")) {
            if (address.length() > 100) {
                showToast(getString(R.string.email_length_over));
                return false;
            }
            if (!EmailUtils.emailFormat(address)) {
                showToast(getString(R.string.not_valid_email));
                return false;
            }
        } else {
            if (!checkPhone(address)) {
                return false;
            }

        }
        return true;
    }

    private boolean checkPhone (String phone) {
        Pattern p = EmailUtils.getPhonePattern();
        // Matches after removing inner spaces, so "138 0013 8000" is tested as "13800138000".
        Matcher m = p.matcher(reduUserNumber(phone));
        if (!m.matches()) {
            showToast(getString(R.string.not_valid_phone));
            return false;
        }
        return true;
    }
    /**
     * Drops every space character and returns null instead of an empty string, so " " gives null.
     */
    private String reduUserNumber(String number) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            if (' ' != c) {
                sb.append(c);
            }
        }
        if (sb.length()>0){
            return sb.toString();
        }else {
            return null;
        }
    }


}

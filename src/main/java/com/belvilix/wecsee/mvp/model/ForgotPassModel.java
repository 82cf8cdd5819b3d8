/*
 * Drives password recovery as three separate asynchronous requests: request a verification code,
 * check the code the user typed, then set a new password using that code. Each outcome goes to the
 * caller's listener, so the caller must run the steps in order.
 */
package com.belvilix.wecsee.mvp.model;

import android.content.Context;

import com.belvilix.wecsee.activities.userinfo.VerifyPasswordActivity;
import com.ralrilor.netlib.bean.account.ForgetPassword;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class ForgotPassModel
{
    Context context;

    public ForgotPassModel(VerifyPasswordActivity forgotPasswordActivity)
    {
        context = forgotPasswordActivity;
    }

    public void postCode(String account, String type,
                         HttpResponseListener responseListener)
    {
        RequestManager3.getInstance().getVerifyCode(account, type, responseListener);
    }

    public void CheckVerify(String account, String verifyCode, HttpResponseListener responseListener)
    {
        RequestManager3.getInstance().getCheckVerify(account, verifyCode, responseListener);

    }


    public void forgetPassword(String account, String newpass, String code,
                               HttpResponseListener responseListener)
    {
        ForgetPassword forgetPassword = new ForgetPassword(account, newpass, code);
        // newpass is sent as received with mode "01"; note that the request manager takes the code
        // before the password.
        RequestManager3.getInstance().updatePassWord(account, code, newpass, "01", responseListener);

    }
}

/*
 * Supports a two-step verification login: first request a code for the account, then submit the
 * code for checking.
 */
package com.belvilix.wecsee.mvp.model;

import com.belvilix.wecsee.activities.VerificationLoginActivity;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class VerificationModel
{

    public VerificationModel(VerificationLoginActivity verificationLoginActivity)
    {

    }

    public void getVerificationCode(String account, HttpResponseListener listener)
    {

        // Type "02" is the identity-verification code in the table that RegisterModel logs.
        RequestManager3.getInstance().getVerifyCode(account, "02", listener);

    }

    public void submit(String account, String code, HttpResponseListener listener)
    {
        // Uses the same check request as ForgotPassModel.CheckVerify.
        RequestManager3.getInstance().getCheckVerify(account, code, listener);

    }
}

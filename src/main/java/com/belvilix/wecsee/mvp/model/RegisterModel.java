/*
 * Handles sign-up: it requests a registration code by email, submits the registration, and reports
 * whether code verification is required. The registration listener is wrapped, so a successful
 * result saves the name and password in AccountConfig before the caller's listener runs.
 */
package com.belvilix.wecsee.mvp.model;

import android.content.Context;

import com.application.utils.LogUtil;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.AppConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class RegisterModel
{
    private Context mContext;

    public RegisterModel(Context mContext)
    {
        this.mContext = mContext;
    }

    public void signUpCode(String email, HttpResponseListener responseListener)
    {
        LogUtil.i("01:注册验证码；02:身份验证验证码；03:登录验证码；04:密码重置验证码；05:其他验证码");
        // Type "01" is the registration code in the table logged on the line above.
        RequestManager3.getInstance().getVerifyCode(email, "01", responseListener);
    }

    public void register(String name, String password, String code, HttpResponseListener responseListener)
    {
        RequestManager3.getInstance().register(name, code, password, getListener(name, password, responseListener));
    }

    /**
     * Decorates the caller's listener; errors pass through unchanged.
     */
    private HttpResponseListener getListener(String name, String password, HttpResponseListener httpResponseListener)
    {
        return new HttpResponseListener()
        {
            @Override
            public void onResponseSuccess(int code, Object data)
            {
                // Credentials are saved only for code 200; a 400 response, for example, still
                // reaches the caller but saves nothing.
                if (code == 200)
                {
                    AccountConfig.setUserAccount(name);
                    AccountConfig.setUserLoginPassword(password);
                }
                // Called after saving, so the caller's callback can already read the stored
                // account.
                httpResponseListener.onResponseSuccess(code, data);
            }

            @Override
            public void onResponseError(Throwable error)
            {
                httpResponseListener.onResponseError(error);
            }
        };
    }

    /**
     * 是否需要进行邮箱验证
     */
    public boolean needVerify()
    {
        return AppConfig.needVerifyCode();
    }
}

/*
 * Logs in by sending the account and password with the fixed type "01" to the request manager; the
 * outcome goes to the given listener.
 */
package com.belvilix.wecsee.mvp.model;

import android.content.Context;

import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class LoginModel
{
    Context context;

    public LoginModel(Context baseActivity)
    {
        context = baseActivity;
    }


    public void login(String account, String pwd, HttpResponseListener listener)
    {
        RequestManager3.getInstance().login("01", account, pwd, listener);

    }
}

/*
 * Builds password-change requests, passing each password through Md5 before it is sent.
 */
package com.belvilix.wecsee.mvp.model;

import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.Md5;

public class ModifyPasswordModel
{
    /**
     * Changes the signed-in account's password, hashing both the old and the new one and sending
     * mode "99".
     */
    public void updatePassword(String old_pwd, String new_pwd, HttpResponseListener responseListener)
    {
        RequestManager3.getInstance().updatePassWord(AccountConfig.getUserAccount(),
                Md5.md5(old_pwd), Md5.md5(new_pwd), "99", responseListener);
    }

    /**
     * Sets a password for any account using a verification code; only the new password is hashed,
     * and the mode is "02".
     */
    public void updateNewPassword(String account, String code, String pwd, HttpResponseListener responseListener)
    {
        RequestManager3.getInstance().updatePassWord(account, code, Md5.md5(pwd), "02", responseListener);
    }
}

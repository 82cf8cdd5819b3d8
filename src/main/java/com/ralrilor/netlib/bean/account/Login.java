package com.ralrilor.netlib.bean.account;

import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.constant.AppConfig;

//登录
public class Login extends BasePostBean {
    private String account;
    private String password;
    private String accountType;
    /**
     * This is set when the object is built, so every login carries "wecsee" without the caller
     * passing it.
     */
    private String appType = AppConfig.getAppType();

    public static Login getAccountLogin(String account, String password, String accountType) {
        Login login = new Login();
        login.account = account;
        login.password = password;
        login.accountType = accountType;
        return login;
    }
}

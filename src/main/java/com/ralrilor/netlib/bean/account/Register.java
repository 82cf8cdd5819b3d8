package com.ralrilor.netlib.bean.account;

import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.constant.AppConfig;

//注册
public class Register extends BasePostBean {
    private String account;
    private String accountType;
    private String password;
    /**
     * This is the same appType that Login sends, so accounts are registered and logged into under
     * one app.
     */
    private String appType = AppConfig.getAppType();

    public Register(String account, String accountType, String password) {
        this.account = account;
        this.accountType = accountType;
        this.password = password;
    }
}

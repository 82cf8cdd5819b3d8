package com.ralrilor.netlib.bean.account;

import com.ralrilor.netlib.bean.base.BasePostBean;

//忘记密码
public class ForgetPassword extends BasePostBean {
    private String account;
    private String password;
    private String code;

    /**
     * The values are kept as passed; nothing here checks or changes them.
     */
    public ForgetPassword(String account, String password, String code) {
        this.account = account;
        this.password = password;
        this.code = code;
    }
}

package com.ralrilor.netlib.bean.account;

import com.ralrilor.netlib.bean.base.BasePostBean;

//修改密码
public class UpdatePassword extends BasePostBean {
    private String verifyStr;
    private String oldPassword;
    private String account;
    private String newPassword;

    /**
     * The argument order is verifyStr, oldPassword, account, newPassword; swapping two Strings
     * still compiles.
     */
    public UpdatePassword(String verifyStr, String oldPassword, String account, String newPassword) {
        this.verifyStr = verifyStr;
        this.oldPassword = oldPassword;
        this.account = account;
        this.newPassword = newPassword;
    }
}

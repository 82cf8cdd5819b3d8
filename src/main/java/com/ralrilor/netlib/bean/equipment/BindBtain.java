/*
 * Bind response extending BaseObtain, holding role, sn and userId strings that are set only
 * through the constructor.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BaseObtain;

//绑定回传

public class BindBtain extends BaseObtain {

    private String role;
    private String sn;
    private String userId;

    public BindBtain(String role, String sn, String userId) {
        this.role = role;
        this.sn = sn;
        this.userId = userId;
    }
}

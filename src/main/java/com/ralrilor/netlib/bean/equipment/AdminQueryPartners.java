/*
 * Request body for an administrator querying the partners of a device. It carries the serial, the
 * account, and appType read from AppConfig at construction.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.constant.AppConfig;

/**
 * 管理员查询伙伴
 */
public class AdminQueryPartners extends BasePostBean {

    public AdminQueryPartners(String equipment_sn, String account) {
        this.equipment_sn = equipment_sn;
        this.account = account;
    }

    private String equipment_sn;
    private String account;
    private String appType = AppConfig.getAppType();
}

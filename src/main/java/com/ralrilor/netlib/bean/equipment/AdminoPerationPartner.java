/*
 * Request body for an administrator acting on a partner, holding account, device serial and
 * appType. It is filled through setters rather than a constructor; appType starts from AppConfig
 * but can be overwritten.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.constant.AppConfig;

/**
 * 管理员操作伙伴
 */
public class AdminoPerationPartner extends BasePostBean {
    /**
     * Read from AppConfig for each new instance; setAppType replaces it afterwards.
     */
    private String appType = AppConfig.getAppType();
    private String account;
    private String equipment_sn;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    public String getEquipment_sn() {
        return equipment_sn;
    }

    public void setEquipment_sn(String equipment_sn) {
        this.equipment_sn = equipment_sn;
    }
}

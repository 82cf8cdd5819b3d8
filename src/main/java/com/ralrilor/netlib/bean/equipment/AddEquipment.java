/*
 * Request body for binding a device, built by one of three constructors that fill different sets
 * of fields. sn and equipment_sn hold the same serial, so getSn can fall back from one to the
 * other.
 */
package com.ralrilor.netlib.bean.equipment;

import android.text.TextUtils;

import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.constant.AppConfig;

//绑定设备传送
public class AddEquipment extends BasePostBean {
    public String sn;
    public String equipment_sn;
    public String account;
    public String option;
    public String utc;
    public int userId;
    public String appType;
    /**
     * Only this constructor sets appType and userId; the other two leave appType null and userId
     * 0. It leaves sn null, so getSn falls back to equipment_sn.
     */
    public AddEquipment(String equipment_sn, String account, String utc, int userId) {
        this.appType = AppConfig.getAppType();
        this.equipment_sn = equipment_sn;
        this.account = account;
        this.utc = utc;
        this.userId = userId;


    }

    /**
     * Copies the serial into both sn and equipment_sn.
     */
    public AddEquipment(String account, String option, String sn, String utc) {
        this.account = account;
        this.sn = sn;
        this.equipment_sn = sn;
        this.option = option;
        this.utc = utc;

    }


    public AddEquipment(String account, String option, String sn) {
        this.account = account;
        this.sn = sn;
        this.equipment_sn = sn;
        this.option = option;
    }

    public String getSn() {
        // Falls back to equipment_sn when sn is null or empty and writes the result back into sn.
        // For example, sn "" with equipment_sn "A1" returns "A1", and later reads see sn as "A1".
        sn = !TextUtils.isEmpty(sn) ? sn : equipment_sn;
        return sn;
    }

    public String getUtc() {
        return utc;
    }
}

/*
 * Request body for checking a device by serial number, with appType taken from AppConfig at
 * construction.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.constant.AppConfig;

public class EquipmentCheck extends BasePostBean {

    public EquipmentCheck(String equipment_sn) {
        this.equipment_sn = equipment_sn;
    }

    private String equipment_sn;
    private String appType = AppConfig.getAppType();
}

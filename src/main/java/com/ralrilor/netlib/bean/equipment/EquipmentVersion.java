/*
 * Request body for querying a device's version by serial, with appType read from AppConfig for
 * each new instance.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.constant.AppConfig;

//查询设备版本
public class EquipmentVersion extends BasePostBean {

    public EquipmentVersion(String equipment_sn) {
        this.equipment_sn = equipment_sn;
    }
    private String equipment_sn;
    private String appType = AppConfig.getAppType();
}

/*
 * Request body that uploads a device's battery level along with its serial and a utc string.
 * appType comes from AppConfig whenever an instance is created.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.constant.AppConfig;

/**
 * 上传电池电量
 */

public class EquipmentBattery extends BasePostBean {

    private String appType = AppConfig.getAppType();
    private int battery;
    private String equipment_sn;
    private String utc;

    public EquipmentBattery(int battery, String equipment_sn, String utc) {
        this.battery = battery;
        this.equipment_sn = equipment_sn;
        this.utc = utc;
    }
}

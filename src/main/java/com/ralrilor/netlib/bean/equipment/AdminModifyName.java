/*
 * Request body for an administrator renaming a device: the new name and the device serial, plus
 * appType taken from AppConfig when the object is created.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.constant.AppConfig;

/**
 * 管理员修改名称
 */
public class AdminModifyName extends BasePostBean {
    public AdminModifyName(String equipment_name, String equipment_sn) {
        this.equipment_name = equipment_name;
        this.equipment_sn = equipment_sn;
    }
    private String appType = AppConfig.getAppType();
    private String equipment_name;
    private String equipment_sn;

}

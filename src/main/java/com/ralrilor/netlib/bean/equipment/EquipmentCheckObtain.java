/*
 * Device-check response carrying identity, server, version and timing fields. Only head, sn and
 * type have getters.
 */
package com.ralrilor.netlib.bean.equipment;

import android.text.TextUtils;

import com.ralrilor.netlib.bean.base.BaseObtain;

public class EquipmentCheckObtain extends BaseObtain {
    /**
     * Defaults to an empty string rather than null.
     */
    private String head = "";
    private String sn;


    private String type;
    private String devType;
    private String did;
    private String name;
    private String didcheck;
    private String serverIP;
    private int awsS3Time;
    private String initString;
    private String currentVersion;
    private String newVersion;
    private long time;
    private String password;

    private String appType;


    public String getHead() {
        return head;
    }




    public String getSn() {
        return sn;
    }


    public String getType() {
        // Keeps type and devType in step. A non-empty type wins and is copied to devType;
        // otherwise a non-empty devType is copied into type. For example, type null with devType
        // "cam" returns "cam". If both are empty, type is returned unchanged.
        if (!TextUtils.isEmpty(type)) {
            devType = type;
        } else if (!TextUtils.isEmpty(devType)) {
            type = devType;
        }
        return type;
    }


}

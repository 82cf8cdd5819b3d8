package com.ralrilor.netlib.bean.account;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * A device bound to the account, as the server lists it. Gson and fastjson fill the fields by
 * name; Serializable so it travels in Intents and Bundles.
 */
public class DeviceInfo extends DataSupport implements Serializable {
    /**
     * As a LitePal DataSupport, these public fields are also the database columns and the JSON
     * names, so renaming one changes all of them.
     */
    public String sn;
    public String did;
    public String name;
    public String equipment_name;
    public String equipment_password;
    public String initString;
    public String type;
    public String devType;
    public int own;                 // 1 管理员
    public String ownerName;
    public String loginTime;
    public String tmsIp;
    public String dmsTmsIp;
    public String utc;
    /**
     * The int fields are 0 when the JSON lacks them, so 0 cannot be told apart from missing.
     */
    public int isDls;
    public int isXls;
    public int battery;
    public int pir;
    public String appUnlockKey;
    /**
     * Every field must stay a Serializable type, since whole objects are copied into Intents and
     * Bundles.
     */
    public String head;
    public String language;
    public String cpuVersion;
    public String firmwareVersion;
    public String deviceIP;
    public String deviceMac;
    public String irState;
    public String tamperState;
    public String connecting;
    public String connectstatus;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getDid() {
        return did;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEquipment_name() {
        return equipment_name;
    }

    public void setEquipment_name(String equipment_name) {
        this.equipment_name = equipment_name;
    }

    public String getEquipment_password() {
        return equipment_password;
    }

    public String getInitString() {
        return initString;
    }

    public String getType() {
        return type;
    }

    public String getDevType() {
        return devType;
    }

    public int getOwn() {
        return own;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public String getTmsIp() {
        return tmsIp;
    }

    public String getUtc() {
        return utc;
    }

    public int getBattery() {
        return battery;
    }

    public void setPir(int pir) {
        this.pir = pir;
    }

    public String getAppUnlockKey() {
        return appUnlockKey;
    }
}

/*
 * Device status report. The constructor sets serial and tms address, then setters fill battery,
 * firmware, IR and tamper state, storage figures and language. Numeric fields are boxed Integers,
 * so an unset value stays null rather than 0, while the firmware and storage strings start empty.
 */
package com.ralrilor.netlib.bean.equipment;

import java.io.Serializable;

public class UploadEquipmentStata implements Serializable {
    public Integer battery;
    public String firmwareVersion="";
    public Integer irState;
    public String scardSurplus ="";
    public String scardVolume="";
    public String sn;
    public Integer tamperState;
    public String tmsIp;
    public UploadEquipmentStata(String sn, String tmsIp) {
        this.sn = sn;
        this.tmsIp = tmsIp;
    }

    public void setBattery(Integer battery) {
        this.battery = battery;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public void setIrState(Integer irState) {
        this.irState = irState;
    }

    public void setScardSurplus(String scardSurplus) {
        this.scardSurplus = scardSurplus;
    }

    public void setScardVolume(String scardVolume) {
        this.scardVolume = scardVolume;
    }

    /**
     * language is the only field with a getter; it stays null until setLanguage is called.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String language;
    public void setTamperState(Integer tamperState) {
        this.tamperState = tamperState;
    }

    @Override
    public String toString() {
        // Builds brace-delimited, JSON-like text but quotes every value, including numbers and
        // nulls. For example, battery 80 prints battery='80', and an unset irState prints
        // irState='null'.
        return "{" +
                "battery='" + battery + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", irState='" + irState + '\'' +
                ", scardSurplus='" + scardSurplus + '\'' +
                ", scardVolume='" + scardVolume + '\'' +
                ", sn='" + sn + '\'' +
                ", tamperState='" + tamperState + '\'' +
                ", tmsIp='" + tmsIp + '\'' +
                ", language='" + language + '\'' +
                '}';
    }


}

/*
 * Holds a device's configuration as a serializable set of String properties, read and written
 * through plain getters and setters. Three setters replace null with a default, videoPriority with
 * "0", workHours with "15s" and screenshotCount with "1"; every other setter stores its argument
 * as given. These defaults apply only when those setters run, so a new instance, or one restored
 * by Java deserialization, which does not call setters, can still hold null. toString renders
 * every field as name='value' inside braces.
 */
package com.application.bean;

import java.io.Serializable;

/**
 * 设备config
 */
public class DeviceConfig implements Serializable {

    /**
     * Every property is kept as a String, so values such as sizes, counts or flags reach callers
     * unparsed; nothing here converts or validates them.
     */
    private String sdcardFree;
    private String sdcardTotal;
    private String infrared;
    private String theft;
    private String version;
    private String localIp;
    private String localMac;
    private String mcuVersion;

    private String speakType;
    private String recordTime;          //报警录像时间
    private String VideoFlip;
    private String  greyColor;          //灰度或彩色
    private String  audioVol;
    private String wled;
    private String devled;
    private String wifiled;
    private String workHours ;
    private String videoPriority;

    private String hunanNature;  //人体感应灵敏度

    private String screenshotCount;  //截图张数
    private  String language;

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getWled() {
        return wled;
    }

    public void setWled(String wled) {
        this.wled = wled;
    }

    public String getDevled() {
        return devled;
    }

    public void setDevled(String devled) {
        this.devled = devled;
    }

    public String getWifiled() {
        return wifiled;
    }

    public void setWifiled(String wifiled) {
        this.wifiled = wifiled;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public String getLocalMac() {
        return localMac;
    }

    public void setLocalMac(String localMac) {
        this.localMac = localMac;
    }

    public String getMcuVersion() {
        return mcuVersion;
    }

    public void setMcuVersion(String mcuVersion) {
        this.mcuVersion = mcuVersion;
    }

    public String getSpeakType() {
        return speakType;
    }

    public void setSpeakType(String speakType) {
        this.speakType = speakType;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getVideoFlip() {
        return VideoFlip;
    }

    /**
     * The field is VideoFlip and the parameter videoFlip, so the unqualified name on the left is
     * the field.
     */
    public void setVideoFlip(String videoFlip) {
        VideoFlip = videoFlip;
    }

    public String getGreyColor() {
        return greyColor;
    }

    public void setGreyColor(String greyColor) {
        this.greyColor = greyColor;
    }

    public String getAudioVol() {
        return audioVol;
    }

    public void setAudioVol(String audioVol) {
        this.audioVol = audioVol;
    }

    public String getSdcardFree() {
        return sdcardFree;
    }

    public void setSdcardFree(String sdcardFree) {
        this.sdcardFree = sdcardFree;
    }

    public String getSdcardTotal() {
        return sdcardTotal;
    }

    public void setSdcardTotal(String sdcardTotal) {
        this.sdcardTotal = sdcardTotal;
    }

    public String getInfrared() {
        return infrared;
    }

    public void setInfrared(String infrared) {
        this.infrared = infrared;
    }

    public String getTheft() {
        return theft;
    }

    public void setTheft(String theft) {
        this.theft = theft;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVideoPriority() {
        return videoPriority;
    }

    public void setVideoPriority(String videoPriority) {
        this.videoPriority = videoPriority;
        // Only null is replaced: setVideoPriority(null) makes getVideoPriority return "0", while
        // an empty string is stored as is.
        if(videoPriority==null){
            this.videoPriority="0";
        }
    }

    public String getWorkHours() {
        return workHours;
    }

    public void setWorkHours(String workHours) {
        this.workHours = workHours;
        // setWorkHours(null) stores "15s"; any non-null value, such as "30s", is stored unchanged.
        if(workHours==null){
            this.workHours="15s";
        }
    }

    public String getScreenshotCount() {
        return screenshotCount;
    }

    public void setScreenshotCount(String screenshotCount) {
        this.screenshotCount = screenshotCount;
        // setScreenshotCount(null) stores "1"; the value is never parsed, so a non-numeric string
        // is kept.
        if(screenshotCount==null){
            this.screenshotCount="1";
        }
    }

    public String getHunanNature() {
        return hunanNature;
    }

    /**
     * Plain assignment with no default, unlike the three setters above.
     */
    public void setHunanNature(String hunanNature) {
        this.hunanNature = hunanNature;
    }

    @Override
    public String toString() {
        // Null fields print as 'null' inside the quotes, since string concatenation turns null
        // into the text null; unlike PushInfo.toString there is no class name before the brace.
        return "{" +
                "sdcardFree='" + sdcardFree + '\'' +
                ", sdcardTotal='" + sdcardTotal + '\'' +
                ", infrared='" + infrared + '\'' +
                ", theft='" + theft + '\'' +
                ", version='" + version + '\'' +
                ", localIp='" + localIp + '\'' +
                ", localMac='" + localMac + '\'' +
                ", mcuVersion='" + mcuVersion + '\'' +
                ", speakType='" + speakType + '\'' +
                ", recordTime='" + recordTime + '\'' +
                ", VideoFlip='" + VideoFlip + '\'' +
                ", greyColor='" + greyColor + '\'' +
                ", audioVol='" + audioVol + '\'' +
                ", wled='" + wled + '\'' +
                ", devled='" + devled + '\'' +
                ", wifiled='" + wifiled + '\'' +
                ", workHours='" + workHours + '\'' +
                ", videoPriority='" + videoPriority + '\'' +
                ", hunanNature='" + hunanNature + '\'' +
                ", screenshotCount='" + screenshotCount + '\'' +
                ", language='" + language + '\'' +
                '}';
    }
}

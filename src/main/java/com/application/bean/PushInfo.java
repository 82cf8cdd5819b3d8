/*
 * Carries one push event about a device as a serializable bean: names and ids, event and time,
 * room, description, key type, message, device type and a few extra strings. Two constructors fill
 * the common fields and everything else goes through setters, while public static strings name
 * event types shared by all instances. toString prints most fields but leaves some out.
 */
package com.application.bean;

import java.io.Serializable;

/**
 * 基本属性
 */
public class PushInfo implements Serializable {

    private String devName; //设备昵称
    private String devId;
    private String devDID;

    private String event;
    private String time;


    private String context;

    private String roomno;       //门牌房号
    private String Describe;     //描述
    private String keyType;      //推送事件类型

    private String message;
    private String devType;
    /**
     * These static strings are not final, so a reassignment changes the value seen everywhere, and
     * being static they are not part of the serialized state.
     */
    public static String EVENT_HOME = "event_home";
    //门铃接入
    public static String EVENT_TYPE_CALL = "event_type_call";
    //红外事件
    public static String EVENT_TYPE_IR = "event_type_ir";
    //防拆
    public static String EVENT_TYPE_THEFT = "event_type_theft";
    //开锁成功
    public static String EVENT_TYPE_OPEN = "event_type_open";
    //开锁失败
    public static String EVENT_TYPE_OPEN_ERROR = "event_type_open_error";
    //事件描述
    public static String EVENT_TYPE_DESCRIBE = "event_type_describe";
    private String devPwd; //密码
    /**
     * Leaves every instance field null.
     */
    public PushInfo() {
    }

   /**
    * cpuVersion and hotspotName are public and also have accessors, so code can write them either
    * way.
    */
   public String cpuVersion; // 硬件版本号
    public String hotspotName; // 连接热点名称

    public String getCpuVersion() {
        return cpuVersion;
    }

    public void setCpuVersion(String cpuVersion) {
        this.cpuVersion = cpuVersion;
    }

    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    /**
     * The token argument is stored as devId and type as devType, not in the type field; roomno,
     * Describe, keyType, message, context, devPwd, type, cpuVersion and hotspotName stay null.
     */
    public PushInfo(String devName, String token, String devDID, String event, String time, String type) {
        this.devName = devName;
        this.devId = token;
        this.devDID = devDID;
        this.event = event;
        this.time = time;
        this.devType = type;
    }

    /**
     * Same mapping as the six-argument constructor, adding room as roomno, key as keyType,
     * Describe and message; context, devPwd, type, cpuVersion and hotspotName stay null.
     */
    public PushInfo(String devName, String token, String devDID, String event, String time, String type, String room, String Describe, String key, String message) {

        this.devName = devName;
        this.devId = token;
        this.devDID = devDID;
        this.event = event;
        this.time = time;
        this.devType = type;
        this.roomno = room;
        this.Describe = Describe;
        this.keyType = key;
        this.message = message;

    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevDID() {
        return devDID;
    }

    public void setDevDID(String devDID) {
        this.devDID = devDID;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRoomno() {
        return roomno;
    }

    public void setRoomno(String roomno) {
        this.roomno = roomno;
    }

    public String getDescribe() {
        return Describe;
    }

    public void setDescribe(String describe) {
        // The field is Describe and the parameter describe, so the unqualified name on the left is
        // the field.
        Describe = describe;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDevType() {
        return devType;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public String getDevPwd() {
        return devPwd;
    }

    public void setDevPwd(String devPwd) {
        this.devPwd = devPwd;
    }

    /**
     * Returns the separate type field, which neither constructor sets; the constructors' type
     * argument lives in devType.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Declared after its accessors; field position in a Java class does not affect access.
     */
    private  String type;

    @Override
    public String toString() {
        // Leaves out context, type, cpuVersion and hotspotName, and labels the Describe field as
        // describe.
        return "PushInfo{" +
                "devName='" + devName + '\'' +
                ", devId='" + devId + '\'' +
                ", devDID='" + devDID + '\'' +
                ", event='" + event + '\'' +
                ", time='" + time + '\'' +
                ", roomno='" + roomno + '\'' +
                ", describe='" + Describe + '\'' +
                ", keyType='" + keyType + '\'' +
                ", message='" + message + '\'' +
                ", devType='" + devType + '\'' +
                ", devPwd='" + devPwd + '\'' +
                '}';
    }
}

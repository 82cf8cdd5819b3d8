package com.ralrilor.netlib.bean.equipment;

/**
 * A device message (record, alarm, unlock ...); fastjson fills the public fields.
 */
public class MsgBean {
    public String sn;
    public String msgType;
    public String content;
    public String url;
    public String pushTime;
    public String timeStr;
    /**
     * The time is a boxed Long, so a missing time is null, and unboxing it then throws
     * NullPointerException.
     */
    public Long time;

    public String getSn() {
        return sn;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getPushTime() {
        return pushTime;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public Long getTime() {
        return time;
    }
}

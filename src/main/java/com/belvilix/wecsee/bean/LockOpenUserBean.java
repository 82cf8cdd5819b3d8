package com.belvilix.wecsee.bean;

/**
 * One lock open record: the lock id, how it was opened, by whom and when (yyyyMMddHHmm).
 */
public class LockOpenUserBean {
    private String sn;
    private String keyType;
    private String userName;
    /**
     * Kept as text of twelve digits, so strings of this form sort in time order when compared as
     * text.
     */
    private String time;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

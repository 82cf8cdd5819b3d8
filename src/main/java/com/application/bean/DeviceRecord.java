package com.application.bean;

/**
 * 设备SD卡录像记录, 由 FirmwareParseHelpUtils 从设备返回的文件名解析得到
 */
public class DeviceRecord {
    /**
     * Defaults to null; stays null unless the parser calls setVideoName.
     */
    private String videoName;
    private String dateTime;
    private int type;       // 0 普通 1 红外 2 防盗 3 消息 4 开锁 14 哭声
    private int lockType;
    private String lockName;
    private int msgType;
    /**
     * Defaults to false; only setPlaying changes it.
     */
    private boolean playing;

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    /**
     * Returns the flag as last set through setPlaying, false before any call.
     */
    public boolean getPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}

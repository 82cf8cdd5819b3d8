package com.belvilix.wecsee.bean;

/**
 * A picture or video file of the album. strTime is its day and time label, for example
 * "20240101-083000" or "20240101083000".
 */
public class ImageBean {
    private String fileName;
    private String filePath;
    /**
     * Both "20240101-083000" and "20240101083000" give the same getTime, 20240101083000.
     */
    private String strTime;
    /**
     * Defaults to false until setCheckStatus is called.
     */
    private boolean checkStatus;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getStrTime() {
        return strTime;
    }

    public void setStrTime(String strTime) {
        this.strTime = strTime;
    }

    public boolean getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(boolean checkStatus) {
        this.checkStatus = checkStatus;
    }

    /**
     * The digits of strTime as one number, so later files compare greater; 0 when there are none.
     */
    public long getTime() {
        // Label forms of different length give numbers of different size, so only compare labels
        // of one form.
        return VedioBean.digitsOf(strTime);
    }
}

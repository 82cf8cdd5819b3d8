/*
 * Plain holder pairing a user name and a date-time string with an integer status, all set through
 * the constructor.
 */
package com.belvilix.wecsee.bean;

public class ShareUserBean {

    public String user_name;
    public String date_time;
    public int status;

    public ShareUserBean(String user_name, String date_time, int status) {
        this.user_name = user_name;
        this.date_time = date_time;
        this.status = status;

    }

}

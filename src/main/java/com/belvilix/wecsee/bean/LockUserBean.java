/*
 * Serializable record of a user's identity, two numeric-text counts, a time window and two lists
 * of ParameBean entries. Each time setter keeps the raw compact string it was given in a *16 field
 * and writes a readable "yyyy-MM-dd HH:mm" form into the matching plain field.
 */
package com.belvilix.wecsee.bean;

import com.ralrilor.netlib.bean.ParameBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LockUserBean implements Serializable {

    public String userId;
    public String userName;
    public String totalNumber;
    public String runningNumber;
    //开始时间
    public String startTime;
    //截至时间
    public String endTime;
    public String weekTime;
    //天数计算
    public String dayTime;

    /**
     * Both lists start empty and not null, so callers can add to them without a null check.
     */
    public List<ParameBean> listDay=new ArrayList<>();
    public List<ParameBean> listWekTime=new ArrayList<>();


    /**
     * These two fields hold the compact strings exactly as passed to the setters; startTime and
     * endTime hold the expanded display form.
     */
    public String startTime16;
    public String endTime16;

    /**
     * The input is read as YYMMDDHHmm, so "2403151230" becomes "2024-03-15 12:30". Input shorter
     * than 8 characters throws StringIndexOutOfBoundsException, and anything after position 8 is
     * kept as the minutes.
     */
    public void setEndTime(String endTime) {
        this.endTime16=endTime;
        String endYear=endTime.substring(0,2);
        String endMonth=endTime.substring(2,4);
        String endDay=endTime.substring(4,6);
        String endH=endTime.substring(6,8);
        String endM=endTime.substring(8);
        // The century is always written as "20", so a year of "99" comes out as 2099.
        this.endTime=  "20"+endYear+"-"+endMonth+"-"+endDay+ " "+endH+":"+endM;
    }

    /**
     * Uses the same YYMMDDHHmm parsing and "20" year prefix as setEndTime.
     */
    public void setStartTime(String startTime) {
        this.startTime16=startTime;
        String startYear=startTime.substring(0,2);
        String startMonth=startTime.substring(2,4);
        String startDay=startTime.substring(4,6);
        String startH=startTime.substring(6,8);
        String startM=startTime.substring(8);
        this.startTime= "20"+startYear+"-"+startMonth+"-"+startDay+ " "+startH+":"+startM;
    }

    public String getStartTime16() {
        return startTime16;
    }

    public String getEndTime16() {
        return endTime16;
    }
}

package com.ralrilor.netlib.bean;

import com.ralrilor.netlib.bean.base.BasePostBean;

import java.util.List;

//修改设备时区
public class UpdateTimeZone extends BasePostBean {
    private List availableTimezones;
    private int timeOffHour;
    private int timeOffMinute;
    private String id;

    /**
     * The fields are private with no setters, so the values are fixed once it is built.
     */
    public UpdateTimeZone(List availableTimezones, int timeOffHour, int timeOffMinute, String id) {
        this.availableTimezones = availableTimezones;
        this.timeOffHour = timeOffHour;
        this.timeOffMinute = timeOffMinute;
        this.id = id;
    }
}

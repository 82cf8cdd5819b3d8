package com.ralrilor.netlib.bean;

/**
 * One entry of the time zone list; fastjson fills the public fields.
 */
public class TimeZoneBean {
    /**
     * Fields missing from the JSON stay null, so callers must allow for that.
     */
    public String city;
    public String enCity;
    public String utc;

    public String getCity() {
        return city;
    }

    public String getEnCity() {
        return enCity;
    }

    public String getUtc() {
        return utc;
    }
}

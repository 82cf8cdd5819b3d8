/*
 * Message query body. One constructor fills date, event type and appType and uses one list as both
 * devIds and snList; the other sets snList only.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.constant.AppConfig;

import java.util.List;

public class MsgObject {
    private String event;
    public String eventType;
    public String date;
    public List<String> devIds;
    public List<String> snList;
    public String appType;
    /**
     * devIds and snList refer to the same list object, so a change made through one shows through
     * the other. eventType is also copied into the private event field.
     */
    public MsgObject(String date, List devIds, String eventType) {
        this.appType = AppConfig.getAppType();
        this.date = date;
        this.devIds = devIds;
        this.snList = devIds;
        this.eventType = eventType;
        this.event = eventType;
    }

    /**
     * appType, date, devIds and both event fields stay null here.
     */
    public MsgObject(List snList) {
        this.snList = snList;
    }
}

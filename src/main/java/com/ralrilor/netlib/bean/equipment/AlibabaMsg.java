/*
 * Plain message holder whose public context, event, sn and time strings are all set together by
 * the constructor.
 */
package com.ralrilor.netlib.bean.equipment;

public class AlibabaMsg {
    public String context;
    public String event;
    public String sn;
    public String time;

    public AlibabaMsg(String context, String event, String sn, String time) {
        this.context = context;
        this.event = event;
        this.sn = sn;
        this.time = time;
    }
}

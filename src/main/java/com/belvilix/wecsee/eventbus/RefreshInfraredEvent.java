/*
 * Event-bus payload carrying a MsgBean list and a type string, both stored as the references
 * passed in.
 */
package com.belvilix.wecsee.eventbus;

import com.ralrilor.netlib.bean.equipment.MsgBean;

import java.util.List;

public class RefreshInfraredEvent {
    public List<MsgBean> mMsgBeanList;
    public String type;

    public RefreshInfraredEvent(List<MsgBean> msgBeanList, String type) {
        mMsgBeanList = msgBeanList;
        this.type = type;
    }
}

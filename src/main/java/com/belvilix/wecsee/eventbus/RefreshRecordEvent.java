/*
 * Event-bus payload holding a MsgBean list and a type string; the list reference is kept as
 * passed.
 */
package com.belvilix.wecsee.eventbus;

import com.ralrilor.netlib.bean.equipment.MsgBean;

import java.util.List;

public class RefreshRecordEvent {
    public List<MsgBean> mMsgBeanList;
    public String type;
    public RefreshRecordEvent(List<MsgBean> msgBeanList, String type)
    {
        mMsgBeanList = msgBeanList;
        this.type = type;
    }
}

/*
 * Event-bus payload holding one MsgBean or a typed MsgBean list; the single-message constructor
 * leaves the list and type null.
 */
package com.belvilix.wecsee.eventbus;

import com.ralrilor.netlib.bean.equipment.MsgBean;

import java.util.List;

public class RefreshEvent {
    public MsgBean mMsgBean;
    public List<MsgBean> mMsgBeanList;
    public String type;


    public RefreshEvent(MsgBean msgBean) {
        mMsgBean = msgBean;
    }

    public RefreshEvent(List<MsgBean> msgBeanList, String type) {
        mMsgBeanList = msgBeanList;
        this.type = type;
    }
}

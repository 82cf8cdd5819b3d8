/*
 * Event-bus payload for either a single MsgBean or a MsgBean list with its type; fields not passed
 * to the chosen constructor remain null.
 */
package com.belvilix.wecsee.eventbus;

import com.ralrilor.netlib.bean.equipment.MsgBean;

import java.util.List;

public class RefreshOpenEvent {
    public MsgBean mMsgBean;
    public List<MsgBean> mMsgBeanList;
    public String type;


    public RefreshOpenEvent(MsgBean msgBean) {
        mMsgBean = msgBean;
    }

    public RefreshOpenEvent(List<MsgBean> msgBeanList, String type) {
        mMsgBeanList = msgBeanList;
        this.type = type;
    }
}

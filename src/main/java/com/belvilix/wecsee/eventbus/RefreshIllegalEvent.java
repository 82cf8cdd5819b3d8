/*
 * Event-bus payload with one MsgBean, or a MsgBean list plus a type string; the fields a
 * constructor doesn't take stay null.
 */
package com.belvilix.wecsee.eventbus;

import com.ralrilor.netlib.bean.equipment.MsgBean;

import java.util.List;

public class RefreshIllegalEvent {

    public MsgBean mMsgBean;
    public List<MsgBean> mMsgBeanList;
    public String type;


    public RefreshIllegalEvent(MsgBean msgBean) {
        mMsgBean = msgBean;
    }

    public RefreshIllegalEvent(List<MsgBean> msgBeanList, String type) {
        mMsgBeanList = msgBeanList;
        this.type = type;
    }
}

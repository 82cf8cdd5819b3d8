/*
 * Event-bus payload: the one-argument constructor fills only the single MsgBean, and the
 * two-argument one only the list and type string.
 */
package com.belvilix.wecsee.eventbus;

import com.ralrilor.netlib.bean.equipment.MsgBean;

import java.util.List;

public class RefreshTamperEvent {
    public MsgBean mMsgBean;
    public List<MsgBean> mMsgBeanList;
    public String type;


    public RefreshTamperEvent(MsgBean msgBean) {
        mMsgBean = msgBean;
    }

    public RefreshTamperEvent(List<MsgBean> msgBeanList, String type) {
        mMsgBeanList = msgBeanList;
        this.type = type;
    }
}

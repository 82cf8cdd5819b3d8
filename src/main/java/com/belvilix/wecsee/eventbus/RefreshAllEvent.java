/*
 * Event-bus payload pairing a type string with an optional MsgBean; the one-argument constructor
 * leaves the message null.
 */
package com.belvilix.wecsee.eventbus;

import com.ralrilor.netlib.bean.equipment.MsgBean;

public class RefreshAllEvent {
    public MsgBean mMsgBean;
    public String type;


    public RefreshAllEvent(MsgBean msgBean, String type) {
        mMsgBean = msgBean;
        this.type = type;

    }

    public RefreshAllEvent(String type) {
        this.type = type;

    }

}

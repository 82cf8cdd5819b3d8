/*
 * Carries one of three kinds of album message over the event bus: a chosen device, an edit-mode
 * flag or the full device list, with messageType telling receivers which field is current.
 */
package com.belvilix.wecsee.eventbus;

import com.ralrilor.netlib.bean.ParameBean;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class EventBusMessages {
    private ParameBean albumCheckEquipmentSn;
    private boolean isEdit;
    private int messageType;
    private List<DeviceInfo> list = new ArrayList<>();

    public static final int EVENT_MESSAGE_SELECT_SN = 0x00;
    public static final int EVENT_MESSAGE_EDIT = 0x01;
    public static final int EVENT_MESSAGE_SELECT_ALL = 0x02;


    public ParameBean getAlbumCheckEquipment() {
        return albumCheckEquipmentSn;
    }

    public void setAlbumCheckEquipment(ParameBean albumCheckEquipmentSn) {
        this.messageType = EVENT_MESSAGE_SELECT_SN;
        this.albumCheckEquipmentSn = albumCheckEquipmentSn;
    }

    public boolean getEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        this.messageType = EVENT_MESSAGE_EDIT;
        isEdit = edit;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    /**
     * Copies into the message's own list, so later changes to the caller's list don't show here.
     * Unlike the other setters it leaves messageType as it was, so callers set it themselves.
     */
    public void setListDeviceInfo(List<DeviceInfo> list){
        this.list.clear();
        this.list.addAll(list);
    }

    public List<DeviceInfo> getListDeviceInfo(){
        return list;
    }

}

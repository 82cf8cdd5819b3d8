/*
 * Event-bus payload carrying one DeviceInfo, stored as the reference passed in.
 */
package com.belvilix.wecsee.eventbus;

import com.ralrilor.netlib.bean.account.DeviceInfo;

public class SetInfoEvent {
    public DeviceInfo mDeviceInfo;

    public SetInfoEvent(DeviceInfo deviceInfo) {
        mDeviceInfo = deviceInfo;
    }
}

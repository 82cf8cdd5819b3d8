/*
 * Two callbacks: one with no arguments and one that receives a DeviceInfo list.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import java.util.List;

public interface DeviceView extends BaseMvpView {

    void getUserDeviceList();

    void setListDate(List<DeviceInfo> deviceInfoList);
}

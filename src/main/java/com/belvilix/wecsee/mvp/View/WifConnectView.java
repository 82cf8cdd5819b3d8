/*
 * Extends BaseMvpView with callbacks that deliver a DeviceInfo list, a String or a boolean, while
 * most only signal an outcome with no data.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import java.util.List;

public interface WifConnectView extends BaseMvpView {
    void configWifiSuccessful();

    void configWifiFaile();

    void phoneConnectWifiFaile();

    void phoneConnectWifiSuccessful();

    void tryAgainRequestService();

    void doOnConnectOldWiFi();

    void getEquipmentList(List<DeviceInfo> bean);

    void snIsDifferent();

    void comparisonSnSuccessful();

    /**
     * The text arrives as a plain String.
     */
    void  setReminderContent(String content);

    /**
     * Same signature as the bind callback in AddEquipmentView.
     */
    void resultBindEquipment(boolean isHaveBind);
}

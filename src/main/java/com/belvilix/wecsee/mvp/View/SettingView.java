/*
 * Callbacks deliver a String, a DeviceConfig, or a code and message pair; the others only signal
 * success or failure.
 */
package com.belvilix.wecsee.mvp.View;

import com.application.bean.DeviceConfig;
import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface SettingView extends BaseMvpView {
    void getFirmwareViewsin(String bean);

    void updateSuccessFirmware();

    void formatSDSuccessful();

    void initDeviceConfigSuccessful(DeviceConfig deviceConfig);

    void initDeviceConfigFaile();

    void updateTimeSucceful();

    void updateTimeFail();

    /**
     * Code and message arrive as two strings rather than a bean.
     */
    void toTamperSuccessful(String code,String msg);
}

/*
 * Extends BaseMvpView with callbacks that deliver a DeviceInfo, a name string or a boolean, plus
 * several that carry no data.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.ralrilor.netlib.bean.account.DeviceInfo;

public interface DeviceInfoView extends BaseMvpView {

    void getEquipmentDetailedSuccessful(DeviceInfo bean);

    void getEquipmentDetailedFaile();

    void setLocationPermission();

    void devName(String name);

    void updateTimeZoneSuccessful();

    void checkPermissionFailed();

    void deleteDeviceSuccessful();

    /**
     * One boolean callback covers both outcomes instead of a success/failure pair.
     */
    void checkOfferLockPassword(boolean offer);

    void getPermissionSuccessful();
}

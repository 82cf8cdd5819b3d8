/*
 * Callbacks through which a presenter hands this screen a DeviceInfo, or reports outcomes that
 * carry no data, on top of BaseMvpView.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.ralrilor.netlib.bean.account.DeviceInfo;

public interface AppSettingView extends BaseMvpView {
    void getEquipmentDetailedSuccessful(DeviceInfo bean);

    void getEquipmentDetailedFaile();

    void updateTimeZoneSuccessful();

    void permissionSuccessful();
}

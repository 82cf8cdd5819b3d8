/*
 * Two no-argument callbacks plus one that receives two strings.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface EditEquipmentView extends BaseMvpView {

    void getContractPermissionSuccessful();

    void ShareEquipmentSuccessful();

    /**
     * The name and the id arrive as separate strings.
     */
    void CheckDeviceSuccessful(String deviceName, String device_id);
}

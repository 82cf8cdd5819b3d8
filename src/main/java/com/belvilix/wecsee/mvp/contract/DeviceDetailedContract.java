/*
 * Declares fetching one device's details by id. Both the success and the failure callbacks receive
 * a DeviceInfo, and a separate callback reports a time-zone update that no presenter method here
 * requests.
 */
package com.belvilix.wecsee.mvp.contract;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;
import com.ralrilor.netlib.bean.account.DeviceInfo;

public interface DeviceDetailedContract {

    interface DeviceDetailedView extends BaseMvpView {

        void getEquipmentDetailedFaile(DeviceInfo info);

        void getEquipmentDetailedSuccessful(DeviceInfo info);

        void updateTimeZoneSuccessful();

    }

    interface DeviceDetailedPresenter extends Presenter<DeviceDetailedView> {

        void getEquipmentDetailed(String did);
    }
}

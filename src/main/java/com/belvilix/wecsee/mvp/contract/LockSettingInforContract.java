/*
 * Declares reading and updating a lock's settings by channel number. The view has setLockInfor and
 * getInforEorre for reads, and updateSuccessful and updateFaile for writes.
 */
package com.belvilix.wecsee.mvp.contract;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;

public interface LockSettingInforContract {

    interface LockSettingInfoView extends BaseMvpView{

        void updateSuccessful();

        void updateFaile();

        void getInforEorre();

        /**
         * Carries the seven strings that updateSetting takes, plus enworkState and deviceId.
         */
        void setLockInfor(String name, String model, String serialNumber, String coreVersion, String battery, String wifiMac, String bluetoothMac, String enworkState, String deviceId);

    }
    interface LockSettingInforBasePresenter extends Presenter<LockSettingInfoView>{

        void getInfor(int channel);

        void updateSetting(int channel, String name, String model, String serialNumber, String coreVersion, String battery, String wifiMac, String bluetoothMac);

    }
}

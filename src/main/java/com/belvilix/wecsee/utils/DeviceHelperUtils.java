package com.belvilix.wecsee.utils;

import android.text.TextUtils;

import com.application.commands.RxSchedulerHelper;
import com.belvilix.wecsee.model.UserBindEquipment;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * What the app knows about a bound device from the stored device list.
 */
public class DeviceHelperUtils {

    /**
     * A stored device without a P2P init string runs the newer firmware, which the app does not
     * reach over P2P. Unknown devices count as old firmware.
     */
    public static boolean isNewFirmwareVersion(String sn) {
        // Relies on queryBindEquipmentInfo returning a DeviceInfo with a null sn for an unknown
        // device, rather than null.
        DeviceInfo info = UserBindEquipment.getInstance().queryBindEquipmentInfo(sn);
        return info.getSn() != null && TextUtils.isEmpty(info.getInitString());
    }

    /**
     * The stored device type of sn ("01", "02", …), or "" when the device is not stored.
     */
    public static Observable<String> isDoorBellVersion(final String sn) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                // The lookup runs on each subscription, not when the Observable is built.
                String devType = UserBindEquipment.getInstance().queryBindEquipmentInfo(sn).getDevType();
                // RxJava 2 rejects null in onNext, so a missing type becomes "".
                e.onNext(devType == null ? "" : devType);
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<String>ioToMain());
    }
}

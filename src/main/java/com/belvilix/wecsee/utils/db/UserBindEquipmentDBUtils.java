package com.belvilix.wecsee.utils.db;

import com.application.commands.RxSchedulerHelper;
import com.application.utils.LogUtil;
import com.belvilix.wecsee.model.UserBindEquipment;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * The stored list of bound devices (UserBindEquipment), read and written on an IO thread; every
 * result arrives on the main thread once subscribed.
 */
public class UserBindEquipmentDBUtils {

    /**
     * Nothing runs until subscribed, and each subscription runs the work again. Under RxJava 2 an
     * exception thrown by the work, or a null result, ends the stream with onError instead of a
     * value.
     */
    private static <T> Observable<T> onIo(final Callable<T> work) {
        return Observable.create(new ObservableOnSubscribe<T>() {
            @Override
            public void subscribe(ObservableEmitter<T> e) throws Exception {
                // Exactly one value is emitted, then completion.
                e.onNext(work.call());
                e.onComplete();
            }
        }).compose(RxSchedulerHelper.<T>ioToMain());
    }

    public static Observable<List<DeviceInfo>> queryEquipment() {
        return onIo(new Callable<List<DeviceInfo>>() {
            @Override
            public List<DeviceInfo> call() {
                // The list is read anew on every subscription.
                return UserBindEquipment.getInstance().queryAllBindEquipment();
            }
        });
    }

    /**
     * Same as queryEquipment; tag names the caller in the log.
     */
    public static Observable<List<DeviceInfo>> queryEquipment(String tag) {
        // The log line is written when the Observable is built, even if no one ever subscribes.
        LogUtil.i(tag + " queryEquipment");
        return queryEquipment();
    }

    /**
     * The stored device of sn; an empty DeviceInfo when there is none.
     */
    public static Observable<DeviceInfo> queryEquipmentInfo(final String sn) {
        return onIo(new Callable<DeviceInfo>() {
            @Override
            public DeviceInfo call() {
                // sn is captured when the Observable is built and used at every subscription.
                return UserBindEquipment.getInstance().queryBindEquipmentInfo(sn);
            }
        });
    }

    /**
     * Replaces the stored list with the server's list; false when that list is empty.
     */
    public static Observable<Boolean> upgradeDeviceInfo(final List<DeviceInfo> list) {
        return onIo(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserBindEquipment.getInstance().upgradeDeviceInfo(list);
            }
        });
    }

    public static Observable<Boolean> saveAndUpgradeEquipment(final DeviceInfo info, final String name) {
        return onIo(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Nothing is saved until a subscriber arrives.
                return UserBindEquipment.getInstance().saveAndUpgradeData(info, name);
            }
        });
    }

    public static Observable<Boolean> saveAndUpgradePir(final DeviceInfo info, final String pirState) {
        return onIo(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserBindEquipment.getInstance().saveAndUpgradePir(info, pirState);
            }
        });
    }

    public static Observable<Boolean> saveAndUpgradeStatus(final DeviceInfo info, final String status) {
        return onIo(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserBindEquipment.getInstance().saveAndUpgradeStatus(info, status);
            }
        });
    }

    /**
     * Number of rows deleted for sn.
     */
    public static Observable<Integer> deleteEquipmentSn(final String sn) {
        return onIo(new Callable<Integer>() {
            @Override
            public Integer call() {
                // The count comes straight from deleteBindEquipment.
                return UserBindEquipment.getInstance().deleteBindEquipment(sn);
            }
        });
    }

    public static Observable<Integer> delAllEquipment() {
        return onIo(new Callable<Integer>() {
            @Override
            public Integer call() {
                // Every stored device row goes, whatever its sn.
                return UserBindEquipment.getInstance().deleteAllUserBindEquipment();
            }
        });
    }
}

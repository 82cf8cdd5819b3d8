package com.belvilix.wecsee.talk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belvilix.wecsee.model.UserBindEquipment;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.utils.AESUtiles;

import java.util.Collections;
import java.util.function.BooleanSupplier;

/** A logged-in user with the stand-in doorbell bound, as a login and the device list leave them. */
final class Bound {
    static final String SN = "DB0000000001";
    static final String DID = "DID-0001";

    static DeviceInfo bind(String type, String cpu) {
        AccountConfig.setLogoIn(true);
        AccountConfig.setProcessUserID(7);
        AccountConfig.setTmsAddress("127.0.0.1");
        DeviceInfo d = new DeviceInfo();
        d.sn = SN;
        d.name = "Door";
        d.did = AESUtiles.Encrypt(DID);
        d.initString = AESUtiles.Encrypt("init-key");
        d.type = type;
        d.own = 1;
        d.cpuVersion = cpu;
        UserBindEquipment.getInstance().upgradeDeviceInfo(Collections.singletonList(d));
        return d;
    }

    /** Idles the main looper until cond holds or about 5 s pass; returns cond. */
    static boolean until(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return cond.getAsBoolean();
    }
}

package com.belvilix.wecsee.talk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belvilix.wecsee.model.UserBindEquipment;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.AppConfig;
import com.ralrilor.netlib.utils.AESUtiles;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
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
        AppConfig.IS_CONNECT_DEV = false;   // no record screen holds the device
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

    private static final List<ActivityController<?>> open = new ArrayList<>();

    /** Opens a screen as the app starts it; closeAll ends it (its device session and threads). */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        i.setClass(RuntimeEnvironment.getApplication(), c);
        ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
        open.add(a);
        return a.get();
    }

    static void closeAll() {
        for (ActivityController<?> a : open) a.pause().stop().destroy();
        open.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper (its clock with real time) until cond holds or about 5 s pass; returns cond. */
    static boolean until(BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return cond.getAsBoolean();
    }
}

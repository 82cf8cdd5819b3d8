package com.belvilix.wecsee.talk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belvilix.server.CloudServer;
import com.belvilix.wecsee.model.UserBindEquipment;
import com.belvilix.wecsee.start.Account;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.base.DataObtain;
import com.ralrilor.netlib.bean.equipment.EquipmentListObtain;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.config.NetConfig;
import com.ralrilor.netlib.constant.AppConfig;
import com.ralrilor.netlib.constant.UrlManager;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A logged-in user with the stand-in doorbell bound, as a login and the device list leave them. */
final class Bound {
    /**
     * The serial and account every talk test binds. Album paths and recent pictures are looked up
     * by SN.
     */
    static final String SN = "DB0000000001", ACCOUNT = "ann@example.com";
    /** the build the stand-in device runs (stubs/native) */
    static final String FIRMWARE = "db_v20240101v1.0.2.bin";

    /**
     * Logs in on the cloud stand-in, binds the doorbell SN of a type there (it reported the
     * stand-in's build) and stores the cloud's device list as the device list screen does.
     */
    static DeviceInfo bind(String type) throws Exception {
        // netlib reads the server address from this property, and closeAll clears it again.
        System.setProperty("netlib.server", CloudServer.start());
        AccountConfig.setUserSelectAddress(UrlManager.setUrl("127.0.0.1"));   // the region chosen, as SelectCountryPresenter saves it
        AccountConfig.setTmsAddress("127.0.0.1");
        RequestManager3 rm = RequestManager3.getInstance();
        // The code must be requested first so that sentCode has one for register.
        Account.call(l -> rm.getVerifyCode(ACCOUNT, "01", l));
        Account.call(l -> rm.register(ACCOUNT, CloudServer.sentCode(ACCOUNT), "secret1", l));
        Gson gson = new Gson();
        // getData is untyped, so it is written to JSON and read back to get a DataObtain.
        DataObtain data = gson.fromJson(gson.toJson(((BaseObtainObjBean) Account.call(l -> rm.login("01", ACCOUNT, "secret1", l))[1]).getData()), DataObtain.class);
        NetConfig.setHeaderAppToken(data.getToken());
        NetConfig.setHeaderAppUserId(data.getAccountInfo().getUserID() + "");
        AccountConfig.setProcessUserID(data.getAccountInfo().getUserID());
        AccountConfig.setLogoIn(true);
        AppConfig.IS_CONNECT_DEV = false;   // no record screen holds the device
        // The device must be online on the cloud before it can be bound.
        CloudServer.deviceOnline(SN, type, FIRMWARE);
        Account.call(l -> rm.bindEquipment(ACCOUNT, "01", SN, "+01:00", l));
        List<DeviceInfo> devices = ((EquipmentListObtain) Account.call(rm::equipmentList)[1]).getData();
        UserBindEquipment.getInstance().upgradeDeviceInfo(devices);
        // Only one device is bound, so it is the entry at index 0.
        return devices.get(0);
    }

    /**
     * Kept in opening order so closeAll can end every screen a test opened.
     */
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
        // Runs what the destroyed screens posted before the server they talk to stops.
        shadowOf(Looper.getMainLooper()).idle();
        CloudServer.stop();
        System.clearProperty("netlib.server");
    }

    /** Runs the main looper (its clock with real time) until cond holds or about 5 s pass; returns cond. */
    static boolean until(BooleanSupplier cond) throws InterruptedException {
        // Up to 500 rounds. Each moves the looper clock 10 ms and sleeps 10 ms, so device and
        // network threads run as well.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // One last idle and check, so a condition that became true in the final round still
        // counts.
        shadowOf(Looper.getMainLooper()).idle();
        return cond.getAsBoolean();
    }
}

package com.belvilix.wecsee.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.belvilix.server.CloudServer;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.base.DataObtain;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.config.NetConfig;
import com.ralrilor.netlib.constant.UrlManager;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** Test setup of the device jobs: the cloud stand-in, a logged-in account, the phone's Wi-Fi. */
final class Phone {
    private Phone() {
    }

    /** Polls the main looper until the condition holds (or fails after 15 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks the condition first, then the 15 s limit, then runs pending main-looper work and
        // sleeps 10 ms. A condition that depends on posted callbacks only turns true after idle().
        for (long end = System.currentTimeMillis() + 15000; !condition.getAsBoolean(); Thread.sleep(10)) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs a request of the library and returns its code. */
    static int call(Consumer<HttpResponseListener> request) throws InterruptedException {
        // Slot 0 holds the code and slot 1 the body. Slot 0 stays null until a callback arrives,
        // and that is what the wait polls.
        Object[] reply = new Object[2];
        request.accept(new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, Object obj) {
                reply[0] = code;
                reply[1] = obj;
            }

            @Override
            public void onResponseError(Throwable e) {
                // An error ends the wait with -1 and leaves the body null, so last is null after a
                // failed call.
                reply[0] = -1;
            }
        });
        waitFor(() -> reply[0] != null);
        // Every call overwrites this, so read it before the next request.
        last = reply[1];
        return (int) reply[0];
    }

    /** What the last call answered. */
    static Object last;

    /** Starts the cloud stand-in with the region chosen. */
    static void cloud() throws Exception {
        System.setProperty("netlib.server", CloudServer.start());
        AccountConfig.setUserSelectAddress(UrlManager.setUrl("127.0.0.1"));
        AccountConfig.setTmsAddress("127.0.0.1");
    }

    /** Signs an account up and logs it in, storing what LoginPresenter.loginSuccess stores. */
    static void logIn(String account) throws InterruptedException {
        RequestManager3 rm = RequestManager3.getInstance();
        // Sign-up runs only when the code request answers 200. Otherwise the account goes straight
        // to login.
        if (call(l -> rm.getVerifyCode(account, "01", l)) == 200) {
            assertEquals(200, call(l -> rm.register(account, CloudServer.sentCode(account), "pw", l)));
        }
        assertEquals(200, call(l -> rm.login("01", account, "pw", l)));
        Gson gson = new Gson();
        // last must still hold the login reply here. getData() is serialized and parsed again so
        // its contents become a DataObtain, whatever type Gson first built.
        DataObtain data = gson.fromJson(gson.toJson(((BaseObtainObjBean) last).getData()), DataObtain.class);
        AccountConfig.setUserLoginAddress(account);
        AccountConfig.setLogoIn(true);
        AccountConfig.setProcessUserID(data.getAccountInfo().getUserID());
        NetConfig.setHeaderAppToken(data.getToken());
        NetConfig.setHeaderAppUserId(data.getAccountInfo().getUserID() + "");
    }

    /** The phone is on Wi-Fi network ssid and sees it and the device's hotspot in its scan. */
    static void wifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
                ShadowScanResult.newInstance("IPC-5678", "00:11:22:33:44:66", "[ESS]", -50, 2412)));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // Any id other than -1 marks the phone as associated with ssid.
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
    }
}

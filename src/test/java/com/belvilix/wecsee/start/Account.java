package com.belvilix.wecsee.start;

import static org.junit.Assert.assertEquals;

import com.belvilix.server.CloudServer;
import com.google.gson.Gson;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.belvilix.R;
import com.belvilix.wecsee.MainActivity;
import com.belvilix.wecsee.activities.userinfo.LoginActivity;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.config.AcrossProcessesConfig;
import com.ralrilor.netlib.constant.UrlManager;
import com.ralrilor.netlib.bean.base.DataObtain;
import com.ralrilor.netlib.config.NetConfig;
import com.ralrilor.netlib.config.SharedPreferenceUtiles;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import org.robolectric.RuntimeEnvironment;

import java.util.function.Consumer;

/**
 * Test setup through the network library: an account on the cloud stand-in, with a doorbell bound.
 */
public class Account {
    /** the reply of one request: {code, object} once it came */
    public static Object[] call(Consumer<HttpResponseListener> request) throws InterruptedException {
        // The object is stored before the code: waitFor only watches reply[0], so once that turns
        // non-null the object is already in reply[1].
        Object[] reply = new Object[2];
        request.accept(new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, Object obj) {
                reply[1] = obj;
                reply[0] = code;
            }

            @Override
            public void onResponseError(Throwable e) {
                reply[1] = e;
                // -1 marks a failed request, with the Throwable in reply[1], so a caller comparing
                // against 200 fails rather than hangs.
                reply[0] = -1;
            }
        });
        // Polls for at most 8 seconds, running main-looper tasks meanwhile, then throws
        // AssertionError.
        AppStart.waitFor(() -> reply[0] != null);
        return reply;
    }

    /** registers the account with the code the server sent; a device given is bound to it */
    static void register(String account, String password, String device) throws InterruptedException {
        RequestManager3 rm = RequestManager3.getInstance();
        // The code has to be requested first, because CloudServer.sentCode only has a code for the
        // account after this call.
        assertEquals(200, call(l -> rm.getVerifyCode(account, "01", l))[0]);
        assertEquals(200, call(l -> rm.register(account, CloudServer.sentCode(account), password, l))[0]);
        if (device != null) {
            bind(account, password, device);
        }
    }

    /** logs the account in through the library and binds the device to it */
    static void bind(String account, String password, String device) throws InterruptedException {
        RequestManager3 rm = RequestManager3.getInstance();
        Object[] login = call(l -> rm.login("01", account, password, l));
        Gson gson = new Gson();
        // getData() comes back without the DataObtain type, so it goes through JSON once more to
        // be read as one.
        DataObtain data = gson.fromJson(gson.toJson(((BaseObtainObjBean) login[1]).getData()), DataObtain.class);
        // Token and user id are set before bindEquipment so that request goes out as the logged-in
        // user.
        NetConfig.setHeaderAppToken(data.getToken());
        NetConfig.setHeaderAppUserId(data.getAccountInfo().getUserID() + "");
        // The device is reported online to CloudServer before the bind request for it is sent.
        CloudServer.deviceOnline(device, "01", "1.0.0");
        assertEquals(200, call(l -> rm.bindEquipment(account, "01", device, "+01:00", l))[0]);
    }

    /** the cloud stand-in on loopback, the settings pointing at it, and a fresh install's state */
    static String start() throws Exception {
        String url = CloudServer.start();
        // Cleared again in stop(), so a later test never reaches a server that has already shut
        // down.
        System.setProperty("netlib.server", url);
        // Both stores are wiped so saved consent, region or login from an earlier test cannot
        // change where the start routes.
        SharedPreferenceUtiles.getInstance().clearData();
        AcrossProcessesConfig.clearData();
        return url;
    }

    static void stop() {
        CloudServer.stop();
        System.clearProperty("netlib.server");
    }

    /** a region chosen as SelectCountryPresenter saves it: the stand-in's address */
    static void chooseRegion() {
        // The TMS address alone already sends the start to login (see StartRouteTest); the
        // user-select address is also needed for the login request.
        AccountConfig.setTmsAddress("127.0.0.1");
        AccountConfig.setUserSelectAddress(UrlManager.setUrl("127.0.0.1"));
    }

    /** registers, then logs in through LoginActivity as a user does; the main screen is started */
    static void signIn(String account, String password, String device) throws Exception {
        register(account, password, device);
        chooseRegion();
        Activity login = AppStart.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        AppStart.click(login.getWindow().getDecorView(), R.id.btn_login);
        // Only the start of MainActivity is checked; callers that need the main screen open it
        // themselves.
        assertEquals(MainActivity.class.getName(), AppStart.nextStarted().getComponent().getClassName());
    }
}

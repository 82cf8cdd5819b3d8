package com.belvilix.wecsee.start;

import static org.junit.Assert.assertEquals;

import com.belvilix.server.CloudServer;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.base.DataObtain;
import com.ralrilor.netlib.config.NetConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.function.Consumer;

/**
 * Test setup through the network library: an account on the cloud stand-in, with a doorbell bound.
 */
class Account {
    /** the reply of one request: {code, object} once it came */
    static Object[] call(Consumer<HttpResponseListener> request) throws InterruptedException {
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
                reply[0] = -1;
            }
        });
        AppStart.waitFor(() -> reply[0] != null);
        return reply;
    }

    /** registers the account with the code the server sent; a device given is bound to it */
    static void register(String account, String password, String device) throws InterruptedException {
        RequestManager3 rm = RequestManager3.getInstance();
        assertEquals(200, call(l -> rm.getVerifyCode(account, "01", l))[0]);
        assertEquals(200, call(l -> rm.register(account, CloudServer.sentCode(account), password, l))[0]);
        if (device != null) {
            Object[] login = call(l -> rm.login("01", account, password, l));
            Gson gson = new Gson();
            DataObtain data = gson.fromJson(gson.toJson(((BaseObtainObjBean) login[1]).getData()), DataObtain.class);
            NetConfig.setHeaderAppToken(data.getToken());
            NetConfig.setHeaderAppUserId(data.getAccountInfo().getUserID() + "");
            CloudServer.deviceOnline(device, "01", "1.0.0");
            assertEquals(200, call(l -> rm.bindEquipment(account, "01", device, "+01:00", l))[0]);
        }
    }
}

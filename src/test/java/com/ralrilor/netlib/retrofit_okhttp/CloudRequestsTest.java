package com.ralrilor.netlib.retrofit_okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.belvilix.server.CloudServer;
import com.google.gson.Gson;
import com.ralrilor.netlib.NetLibApplication;
import com.ralrilor.netlib.bean.TimeZoneBean;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.base.DataObtain;
import com.ralrilor.netlib.bean.country.CountryListObtain;
import com.ralrilor.netlib.bean.country.GetTmsIP;
import com.ralrilor.netlib.bean.equipment.AlibabaMsg;
import com.ralrilor.netlib.bean.equipment.BindBtain;
import com.ralrilor.netlib.bean.equipment.EquipmentCheckObtain;
import com.ralrilor.netlib.bean.equipment.EquipmentListObtain;
import com.ralrilor.netlib.bean.equipment.EquipmentNewVersion;
import com.ralrilor.netlib.bean.equipment.EquipmentTypeObtain;
import com.ralrilor.netlib.bean.equipment.MsgBean;
import com.ralrilor.netlib.bean.equipment.MsgObject;
import com.ralrilor.netlib.bean.equipment.Owner;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.config.NetConfig;
import com.ralrilor.netlib.config.SharedPreferenceUtiles;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.constant.UrlManager;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.AESUtiles;
import com.ralrilor.netlib.utils.Md5;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

/**
 * The request jobs the app calls, through RequestManager/RequestManager3 -> Retrofit -> ResultManager,
 * against the cloud stand-in (stubs/server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudRequestsTest {
    private static final Gson gson = new Gson();
    private final RequestManager3 rm3 = RequestManager3.getInstance();
    private String base;

    /**
     * The listener fills this in. done is set on success and on error alike, and that ends the
     * wait in call().
     */
    private static class Reply {
        boolean done;
        int code;
        Object obj;
        Throwable error;
    }

    @Before
    public void setUp() throws Exception {
        NetLibApplication.getInstance().init(RuntimeEnvironment.getApplication());
        SharedPreferenceUtiles.getInstance().clearData();
        // Order matters. setUrl reads netlib.server, so the property must hold the started
        // server's base before the address is selected.
        base = CloudServer.start();
        System.setProperty("netlib.server", base);
        AccountConfig.setUserSelectAddress(UrlManager.setUrl("127.0.0.1"));
    }

    @After
    public void tearDown() {
        // The server is stopped and the property cleared so that no test inherits another's
        // server.
        CloudServer.stop();
        System.clearProperty("netlib.server");
    }

    /**
     * Runs one request and waits up to 20 s for its callback. Callbacks posted to the main looper
     * run only when the test idles it, so without the idle() the reply would never complete.
     */
    private Reply call(Consumer<HttpResponseListener> request) throws InterruptedException {
        Reply reply = new Reply();
        request.accept(new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, Object obj) {
                reply.code = code;
                reply.obj = obj;
                reply.done = true;
            }

            @Override
            public void onResponseError(Throwable e) {
                reply.error = e;
                reply.done = true;
            }
        });
        for (long end = System.currentTimeMillis() + 20000; !reply.done && System.currentTimeMillis() < end; Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A timeout fails the test here instead of returning a half-filled reply.
        assertTrue(reply.done);
        return reply;
    }

    private int code(Consumer<HttpResponseListener> request) throws InterruptedException {
        return call(request).code;
    }

    /**
     * getData() is converted to the wanted type by a JSON round trip.
     */
    private <T> T data(Reply reply, Class<T> type) {
        return gson.fromJson(gson.toJson(((BaseObtainObjBean) reply.obj).getData()), type);
    }

    private void signUp(String account, String password) throws InterruptedException {
        assertEquals(200, code(l -> rm3.getVerifyCode(account, "01", l)));
        // Registers with the code the server recorded for this account.
        assertEquals(200, code(l -> rm3.register(account, CloudServer.sentCode(account), password, l)));
    }

    /** logs in as LoginPresenter does: the token and user id become the request headers */
    private void logIn(String account, String password) throws InterruptedException {
        // Later requests authenticate by these headers, so calling logIn again switches the acting
        // user.
        Reply reply = call(l -> rm3.login("01", account, password, l));
        assertEquals(200, reply.code);
        DataObtain data = data(reply, DataObtain.class);
        NetConfig.setHeaderAppToken(data.getToken());
        NetConfig.setHeaderAppUserId(data.getAccountInfo().getUserID() + "");
        AccountConfig.setProcessUserID(data.getAccountInfo().getUserID());
    }

    private List<DeviceInfo> devices() throws InterruptedException {
        Reply reply = call(rm3::equipmentList);
        assertEquals(200, reply.code);
        return ((EquipmentListObtain) reply.obj).getData();
    }

    @Test
    public void countryListGivesTmsAddressThatMapsToTheServer() throws Exception {
        Reply reply = call(rm3::getCountries);
        List<com.ralrilor.netlib.bean.country.SortModel> countries = ((CountryListObtain) reply.obj).getData();
        assertTrue(countries.size() > 10);
        // The TMS address in the country list is encrypted. Once decrypted, it maps to this
        // server.
        String ip = AESUtiles.Decrypt(countries.get(0).getTmsIP());
        assertEquals(base + "api2/", UrlManager.setUrl(ip));
        assertEquals(base + "api2/", UrlManager.setUrl("203.0.113.10"));
        String name = countries.get(0).getEnName();
        assertEquals(200, code(l -> RequestManager.getInstance().getTmsIP(UrlManager.getTmsIP(), new GetTmsIP(name), l)));
        // An unknown country name is refused with BAD_REQUEST.
        assertEquals(CloudServer.BAD_REQUEST, code(l -> RequestManager.getInstance().getTmsIP(UrlManager.getTmsIP(), new GetTmsIP("Atlantis"), l)));
    }

    @Test
    public void registerNeedsTheCodeSentAndLoginNeedsThePassword() throws Exception {
        String ann = "ann@example.com";
        assertEquals(HttpCode.NOT_REGISTER, code(l -> rm3.login("01", ann, "pw1", l)));
        assertEquals(200, code(l -> rm3.getVerifyCode(ann, "01", l)));
        // Picks a code guaranteed to differ from the one sent.
        assertEquals(CloudServer.WRONG_CODE, code(l -> rm3.register(ann, "000000".equals(CloudServer.sentCode(ann)) ? "111111" : "000000", "pw1", l)));
        assertEquals(200, code(l -> rm3.register(ann, CloudServer.sentCode(ann), "pw1", l)));
        // A type "01" code request for an account that already exists is refused.
        assertEquals(CloudServer.ACCOUNT_EXISTS, code(l -> rm3.getVerifyCode(ann, "01", l)));
        assertEquals(CloudServer.WRONG_PASSWORD, code(l -> rm3.login("01", ann, "pw2", l)));
        logIn(ann, "pw1");
    }

    @Test
    public void codeLoginAndPasswordChanges() throws Exception {
        String bob = "bob@example.com";
        // A type "02" code request needs an existing account.
        assertEquals(HttpCode.NOT_REGISTER, code(l -> rm3.getVerifyCode(bob, "02", l)));
        signUp(bob, "old");
        // VerificationModel / LoginVerifyPresenter: a code, checked, then logged in with
        Reply sent = call(l -> rm3.getVerifyCode(bob, "02", l));
        assertEquals(60, JSON.parseObject(JSON.toJSONString(((BaseObtainObjBean) sent.obj).getData())).getIntValue("expires"));
        assertEquals(200, code(l -> rm3.getCheckVerify(bob, CloudServer.sentCode(bob), l)));
        // A type "02" login takes the code in place of the password.
        assertEquals(200, code(l -> rm3.login("02", bob, CloudServer.sentCode(bob), l)));
        // NewPasswordActivity: reset with a code (ModifyPasswordModel.updateNewPassword)
        assertEquals(200, code(l -> rm3.getVerifyCode(bob, "04", l)));
        // updatePassWord takes MD5 hashes, while login takes the plain password.
        assertEquals(200, code(l -> rm3.updatePassWord(bob, CloudServer.sentCode(bob), Md5.md5("new"), "02", l)));
        assertEquals(CloudServer.WRONG_PASSWORD, code(l -> rm3.login("01", bob, "old", l)));
        logIn(bob, "new");
        // ModifyPasswordModel.updatePassword: with the old password
        assertEquals(CloudServer.WRONG_PASSWORD, code(l -> rm3.updatePassWord(bob, Md5.md5("bad"), Md5.md5("third"), "99", l)));
        assertEquals(200, code(l -> rm3.updatePassWord(bob, Md5.md5("new"), Md5.md5("third"), "99", l)));
        logIn(bob, "third");
    }

    @Test
    public void deviceIsAddedListedRenamedAndReleased() throws Exception {
        signUp("cat@example.com", "pw");
        logIn("cat@example.com", "pw");
        assertTrue(devices().isEmpty());
        assertEquals(CloudServer.NO_DEVICE, code(l -> rm3.checkEquipment("SN1", l)));
        CloudServer.deviceOnline("SN1", "01", "db_b20240101_v1.0.2");   // its build names its chip: 02
        Reply check = call(l -> rm3.checkEquipment("SN1", l));
        assertEquals("01", data(check, EquipmentCheckObtain.class).getType());
        assertEquals(200, code(l -> rm3.bindEquipment("cat@example.com", "01", "SN1", "+08:00", l)));

        DeviceInfo info = devices().get(0);
        assertEquals("SN1", info.getSn());
        assertEquals(1, info.getOwn());
        assertEquals(200, code(l -> rm3.updateEquipmentName("SN1", "Front door", l)));
        UploadEquipmentStata state = new UploadEquipmentStata("SN1", "127.0.0.1");
        state.setBattery(57);
        // The detail checks below show the server normalises this name back to the "db_b..._v..."
        // form and derives cpuVersion from it.
        state.setFirmwareVersion("db_v20240101v1.0.2.bin");   // the build as the other chip's devices name it
        state.setLanguage("en");
        assertEquals(200, code(l -> rm3.updateEquipmentState(state, l)));
        // "+09.00" is stored as utc "9.0".
        assertEquals(200, code(l -> rm3.updateTimezone(Collections.singletonList("SN1"), "+09.00", 0, 0, l)));
        assertEquals(200, code(l -> rm3.updateSeverState(1, "SN1", "127.0.0.1", l)));
        info = data(call(l -> rm3.equipmentDetailed("SN1", l)), DeviceInfo.class);
        assertEquals("Front door", info.getEquipment_name());
        assertEquals(57, info.getBattery());
        assertEquals("9.0", info.getUtc());
        assertEquals("02", info.cpuVersion);
        assertEquals("db_b20240101_v1.0.2", AESUtiles.Decrypt(info.firmwareVersion));
        assertEquals("en", info.language);
        // The newest build is found by numeric comparison: 1.0.10 beats 1.0.9, though it sorts
        // lower as text. It is returned in SN1's own naming form.
        CloudServer.deviceOnline("SN2", "01", "db_v20240301v1.0.10.bin");
        CloudServer.deviceOnline("SN3", "01", "db_v20240301v1.0.9.bin");
        assertEquals("db_b20240301_v1.0.10", data(call(l -> rm3.equipmentVersion("SN1", l)), EquipmentNewVersion.class).version);

        // Both release calls are made before the list is expected to be empty.
        assertEquals(200, code(l -> rm3.postAppUnBind(new BindBtain("1", "SN1", AccountConfig.getProcessUserID() + ""), l)));
        assertEquals(200, code(l -> rm3.unBindEquipment("cat@example.com", "1", "SN1", l)));
        assertTrue(devices().isEmpty());
    }

    @Test
    public void sharedUserIsListedUntilDeleted() throws Exception {
        signUp("dan@example.com", "pw");
        signUp("eve@example.com", "pw");
        logIn("dan@example.com", "pw");
        assertEquals(200, code(l -> rm3.bindEquipment("dan@example.com", "01", "SN9", "+01:00", l)));
        logIn("eve@example.com", "pw");
        // A device already bound to another account cannot be bound, and a non-owner cannot share
        // it.
        assertEquals(CloudServer.DEVICE_BOUND, code(l -> rm3.bindEquipment("eve@example.com", "02", "SN9", "+01:00", l)));
        assertEquals(CloudServer.NO_DEVICE, code(l -> rm3.shareEquipment("SN9", l)));

        logIn("dan@example.com", "pw");
        assertEquals(200, code(l -> rm3.shareEquipment("SN9", l)));
        logIn("eve@example.com", "pw");
        assertEquals(200, code(l -> rm3.bindEquipment("eve@example.com", "02", "SN9", "+01:00", l)));
        // A device bound through sharing is listed with own 0.
        assertEquals(0, devices().get(0).getOwn());

        logIn("dan@example.com", "pw");
        List<Owner> owners = JSON.parseArray(JSON.toJSONString(((BaseObtainObjBean) call(l -> rm3.shareEquipmentList("SN9", l)).obj).getData()), Owner.class);
        // The owner is listed first, then the shared user.
        assertEquals(Arrays.asList("dan@example.com", "eve@example.com"), Arrays.asList(owners.get(0).getAccount(), owners.get(1).getAccount()));
        // The owner removes the shared user by unbinding with that user's account.
        assertEquals(200, code(l -> rm3.unBindEquipment("eve@example.com", "02", "SN9", l)));
        owners = JSON.parseArray(JSON.toJSONString(((BaseObtainObjBean) call(l -> rm3.shareEquipmentList("SN9", l)).obj).getData()), Owner.class);
        assertEquals(1, owners.size());
    }

    @Test
    public void messagesAreListedAndDeleted() throws Exception {
        signUp("fay@example.com", "pw");
        logIn("fay@example.com", "pw");
        assertEquals(200, code(l -> rm3.bindEquipment("fay@example.com", "01", "SN5", "+00:00", l)));
        long t = 1700000000000L;
        // The day is formatted in the JVM's default time zone. t and t + 1 fall on the same day.
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(t));
        for (int i = 0; i < 2; i++) {
            // Copied into a local that is effectively final for use in the lambda.
            long time = t + i;
            assertEquals(200, code(l -> RequestManager.getInstance().getAlibabaMessage(new AlibabaMsg("ring", "01", "SN5", time + ""), l)));
        }
        List<String> sns = Collections.singletonList("SN5");
        List<MsgBean> msgs = JSON.parseArray(JSON.toJSONString(((BaseObtainObjBean) call(l -> rm3.getObjects(new MsgObject(day, sns, "00"), l)).obj).getData()), MsgBean.class);
        assertEquals(2, msgs.size());
        // getFirst returns the newest message, the one sent at t + 1.
        assertEquals("SN5/" + (t + 1), JSON.parseObject(JSON.toJSONString(((BaseObtainObjBean) call(l -> rm3.getFirst("SN5", l)).obj).getData())).getString("content"));
        assertEquals(200, code(l -> rm3.deteleMsg(msgs.get(0).getUrl(), l)));
        assertEquals(1, ((List<?>) ((BaseObtainObjBean) call(l -> rm3.getObjects(new MsgObject(day, sns, "00"), l)).obj).getData()).size());
        assertEquals(200, code(l -> rm3.deteleMsgAll(new MsgObject(sns), l)));
        assertEquals(0, ((List<?>) ((BaseObtainObjBean) call(l -> rm3.getObjects(new MsgObject(day, sns, "00"), l)).obj).getData()).size());
    }

    @Test
    public void typesTimeZonesAndPushToken() throws Exception {
        signUp("gus@example.com", "pw");
        logIn("gus@example.com", "pw");
        assertTrue(((EquipmentTypeObtain) call(rm3::getEquipmentType).obj).getData().size() > 0);
        List<TimeZoneBean> zones = JSON.parseArray(JSON.toJSONString(((BaseObtainObjBean) call(rm3::getTimezone).obj).getData()), TimeZoneBean.class);
        assertTrue(zones.stream().anyMatch(z -> "Asia/Tokyo".equals(z.getCity()) && "GMT+09:00".equals(z.getUtc())));
        assertEquals(200, code(l -> rm3.updatePushToken("tok", "google", l)));
        assertEquals(200, code(l -> rm3.removePushToken(AccountConfig.getProcessUserID() + "", l)));
        // A second removal of the same token is refused with BAD_REQUEST.
        assertEquals(CloudServer.BAD_REQUEST, code(l -> rm3.removePushToken(AccountConfig.getProcessUserID() + "", l)));
    }

    @Test
    public void requestsWithoutLoginAreRefusedAndADeadServerIsAnError() throws Exception {
        // A token the server never issued is treated as not logged in.
        NetConfig.setHeaderAppToken("forged");
        NetConfig.setHeaderAppUserId("1");
        assertEquals(CloudServer.NOT_LOGGED_IN, code(rm3::equipmentList));
        // With the server stopped, the request ends in onResponseError with no object.
        CloudServer.stop();
        Reply reply = call(rm3::equipmentList);
        assertNotNull(reply.error);
        assertNull(reply.obj);
    }
}

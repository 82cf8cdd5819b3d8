package com.belvilix.wecsee.media;

import static com.belvilix.wecsee.start.Account.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.belvilix.server.CloudServer;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.model.UserBindEquipment;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.base.DataObtain;
import com.ralrilor.netlib.bean.equipment.AlibabaMsg;
import com.ralrilor.netlib.bean.equipment.EquipmentListObtain;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.config.NetConfig;
import com.ralrilor.netlib.constant.UrlManager;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Test setup: a logged-in account on the cloud stand-in with its devices bound and in the local
 * device list, messages those devices report, and files in a device's album folder.
 */
final class Media {
    private static final Gson gson = new Gson();

    /** starts the cloud stand-in and logs in an account that binds the given devices (sn, type pairs) */
    static List<DeviceInfo> logInWith(String account, String... snTypes) throws Exception {
        // The server's address goes into the "netlib.server" property before the first request.
        System.setProperty("netlib.server", CloudServer.start());
        AccountConfig.setUserSelectAddress(UrlManager.setUrl("127.0.0.1"));
        RequestManager3 rm = RequestManager3.getInstance();
        // Each call replies with an array: [0] is the status code and [1] is the body.
        assertEquals(200, call(l -> rm.getVerifyCode(account, "01", l))[0]);
        // The code the server sent for this account completes the registration.
        assertEquals(200, call(l -> rm.register(account, CloudServer.sentCode(account), "pw", l))[0]);
        DataObtain data = data(call(l -> rm.login("01", account, "pw", l)), DataObtain.class);
        // The token and user id go into the request headers, so later requests run as this
        // account.
        NetConfig.setHeaderAppToken(data.getToken());
        NetConfig.setHeaderAppUserId(data.getAccountInfo().getUserID() + "");
        AccountConfig.setProcessUserID(data.getAccountInfo().getUserID());
        AccountConfig.setLogoIn(true);
        // The pairs are read two at a time; an odd count throws on snTypes[i + 1].
        for (int i = 0; i < snTypes.length; i += 2) {
            String sn = snTypes[i];
            // The device is put online before its bind request.
            CloudServer.deviceOnline(sn, snTypes[i + 1], "1.0.0");
            assertEquals(200, call(l -> rm.bindEquipment(account, "01", sn, "+00:00", l))[0]);
        }
        // The server's list, in the server's order, also becomes the local device list.
        List<DeviceInfo> devices = ((EquipmentListObtain) call(rm::equipmentList)[1]).getData();
        UserBindEquipment.getInstance().upgradeDeviceInfo(devices);
        return devices;
    }

    /** what a device reports to the cloud: an event of a type at a time, with its snapshot */
    static void report(String sn, String type, long time, String snapshot) throws InterruptedException {
        // The time travels as a string of milliseconds.
        assertEquals(200, call(l -> RequestManager.getInstance().getAlibabaMessage(new AlibabaMsg(snapshot, type, sn, time + ""), l))[0]);
    }

    static <T> T data(Object[] reply, Class<T> type) {
        // getData is untyped; a JSON round trip turns it into the asked type.
        return gson.fromJson(gson.toJson(((BaseObtainObjBean) reply[1]).getData()), type);
    }

    /** a small real JPEG (or an .mp4 of some kilobytes) in a device's album folder, as the live view saves them */
    static File albumFile(String sn, String dir, String name) throws Exception {
        File f = new File(GlobalApp.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + FileSdcardHelper.getApp_sd() + sn + "/" + dir + "/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The first 12 bytes are an MP4 "ftyp" header and the rest is zero, so the file is
            // 4096 bytes and not empty.
            if (name.endsWith(".mp4")) {
                byte[] box = new byte[4096];
                System.arraycopy("\0\0\0\u0018ftypisom".getBytes("ISO-8859-1"), 0, box, 0, 12);
                out.write(box);
            } else {
                // A 16x16 single-colour JPEG at quality 90, so the file is a decodable image.
                Bitmap b = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
                b.eraseColor(0xff3366cc);
                b.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return f;
    }

    /** a tap in its own frame (ButterKnife's listeners drop a second click of the same frame) */
    static void tap(View v) {
        // Idling first finishes pending work, so this click is not the second of a frame. Idling
        // after runs what the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** lays a list out on a 1080x1920 screen, so its rows exist */
    static <T extends View> T laidOut(T v) {
        // An exact 1080x1920 measure, so the list creates rows for what fits on one screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    /** idles the main looper until cond holds or about 5 s pass; returns cond */
    static boolean until(BooleanSupplier cond) throws InterruptedException {
        // At most 500 rounds of idle plus 10 ms sleep, about 5 s. The sleep gives background
        // threads such as network replies time to post.
        for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // A last idle and check count a condition met in the final round. A timeout returns false
        // and never throws, so callers assert on it.
        shadowOf(Looper.getMainLooper()).idle();
        return cond.getAsBoolean();
    }

    private Media() {
    }
}

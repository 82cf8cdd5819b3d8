package com.belvilix.wecsee.devices;

import static com.belvilix.wecsee.devices.Phone.call;
import static com.belvilix.wecsee.devices.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvilix.R;
import com.belvilix.server.CloudServer;
import com.belvilix.server.HotspotDevice;
import com.belvilix.wecsee.MainActivity;
import com.belvilix.wecsee.activities.equipment.ConfigureWiFiActivity;
import com.belvilix.wecsee.activities.equipment.DeviceInfoActivity;
import com.belvilix.wecsee.activities.equipment.EditDeviceNameActivity;
import com.belvilix.wecsee.activities.equipment.EditEquipmentActivity;
import com.belvilix.wecsee.activities.equipment.ScanActivity;
import com.belvilix.wecsee.activities.equipment.SelectShareTypeActivity;
import com.belvilix.wecsee.activities.equipment.TimeZoneActivity;
import com.belvilix.wecsee.activities.equipment.WiFiConnectActivity3;
import com.belvilix.wecsee.activities.equipment.WiFiInputActivity;
import com.belvilix.wecsee.activities.equipment.WiFiSettingActivity;
import com.belvilix.wecsee.activities.equipment.WiFiShowCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.equipment.EquipmentListObtain;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/** The device jobs through the app's screens, against the cloud and hotspot stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    static final String SN = "ABCD1234EFGH5678", ANN = "ann@example.com";
    private final RequestManager3 rm = RequestManager3.getInstance();

    @Before
    public void setUp() throws Exception {
        com.belvilix.wecsee.model.UserBindEquipment.getInstance().upgradeDeviceInfo(null);   // no devices stored on the phone
        Phone.cloud();
        Phone.logIn(ANN);
        Phone.wifi("Home");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() {
        CloudServer.stop();
        System.clearProperty("netlib.server");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity a = Robolectric.buildActivity(c, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static Activity open(Class<? extends Activity> c, Intent extras) throws ClassNotFoundException {
        return open(new Intent(RuntimeEnvironment.getApplication(), c).putExtras(extras));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextOf(Activity a, Class<?> expected) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private List<DeviceInfo> devices() throws InterruptedException {
        assertEquals(200, call(rm::equipmentList));
        return ((EquipmentListObtain) Phone.last).getData();
    }

    private DeviceInfo bound() throws InterruptedException {
        assertEquals(200, call(l -> rm.bindEquipment(ANN, "01", SN, "+01:00", l)));
        return devices().get(0);
    }

    @Test
    public void deviceListShowsTheAccountsDevices() throws Exception {
        bound();
        Activity main = open(MainActivity.class, new Intent());
        RecyclerView list = main.findViewById(R.id.recyclerView_dev);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void deviceIsAddedByIdThroughTheHotspot() throws Exception {
        CloudServer.deviceOnline(SN, "01", "1.0.0");
        HotspotDevice device = new HotspotDevice(SN);
        System.setProperty("wecsee.device.host", "127.0.0.1");
        System.setProperty("wecsee.device.port", String.valueOf(device.port()));
        try {
            Activity scan = open(ScanActivity.class, new Intent());
            click(scan, R.id.lineAddSn);
            Activity edit = open(nextOf(scan, EditEquipmentActivity.class));
            ((EditText) edit.findViewById(R.id.et_input)).setText(SN);
            click(edit, R.id.btn_ok);
            Intent settingIntent = nextOf(edit, WiFiSettingActivity.class);
            assertEquals("01", settingIntent.getStringExtra(WiFiSettingActivity.DEVICE_TYPE));
            Phone.wifi("IPC-5678");                             // the phone joins the device's hotspot
            Activity setting = open(settingIntent);
            click(setting, R.id.btn_next);
            Activity configure = open(nextOf(setting, ConfigureWiFiActivity.class));
            ((TextView) configure.findViewById(R.id.tv_select_wifi)).setText("Home");
            ((EditText) configure.findViewById(R.id.et_password)).setText("secret99");
            click(configure, R.id.btn_next);
            Intent connect = nextOf(configure, WiFiConnectActivity3.class);
            Phone.wifi("Home");                                 // back on the home network once the device has it
            open(connect);
            waitFor(() -> device.received(0xF4) != null);
            assertEquals("Home", device.received(0xF5));
            assertEquals("secret99", device.received(0xF4));
            assertEquals("127.0.0.1", device.received(0xF3));
            for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));  // the 5 s wait before binding
            }
            waitFor(() -> { try { return !devices().isEmpty(); } catch (InterruptedException e) { return false; } });
            assertEquals(1, devices().get(0).getOwn());
        } finally {
            device.close();
            System.clearProperty("wecsee.device.host");
            System.clearProperty("wecsee.device.port");
        }
    }

    private static boolean dialogShows(String text) {
        TextView note = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_note);
        return note != null && ShadowDialog.getLatestDialog().isShowing() && note.getText().toString().equals(text);
    }

    @Test
    public void anUnknownDeviceIdIsRefusedInWords() throws Exception {
        Activity edit = open(EditEquipmentActivity.class, new Intent().putExtra("edit_type", 102));
        ((EditText) edit.findViewById(R.id.et_input)).setText("ZZZZ0000ZZZZ0000");
        click(edit, R.id.btn_ok);
        waitFor(() -> dialogShows(edit.getString(R.string.error_no_device)));
    }

    @Test
    public void wifiQrCodeCarriesTheNetworkAndTheAccount() throws Exception {
        Activity input = open(WiFiInputActivity.class, new Intent().putExtra(WiFiInputActivity.WIFI_SETTING_TYPE, false));
        ((TextView) input.findViewById(R.id.tv_select_wifi)).setText("Home");
        ((EditText) input.findViewById(R.id.et_password)).setText("secret99");
        click(input, R.id.btn_next);
        Activity code = open(nextOf(input, WiFiShowCodeActivity.class));
        ImageView iv = code.findViewById(R.id.iv_code);
        waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
        Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
        JSONObject json = JSON.parseObject(new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8));
        assertEquals("Home", json.getString("s"));
        assertEquals("secret99", json.getString("p"));
        assertEquals(ANN, json.getString("a"));
        assertEquals("127.0.0.1", json.getString("i"));
        // the device read the code and bound itself to the account: the screen notices on its next poll
        assertEquals(200, call(l -> rm.bindEquipment(ANN, "01", SN, "+01:00", l)));
        CheckBox done = code.findViewById(R.id.config_success_tip);
        for (long end = System.currentTimeMillis() + 20000; !done.isChecked() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.isChecked());
    }

    @Test
    public void deviceIsRenamedFromItsInfoScreen() throws Exception {
        DeviceInfo d = bound();
        Activity info = open(DeviceInfoActivity.class, new Intent().putExtra("obj", d));
        click(info, R.id.rl_device);
        Intent editIntent = nextOf(info, EditDeviceNameActivity.class);
        assertEquals(SN, editIntent.getStringExtra("equipment_sn"));
        Activity edit = open(editIntent);
        ((EditText) edit.findViewById(R.id.et_name)).setText("Front door");
        click(edit, R.id.btn_ok);
        waitFor(edit::isFinishing);
        assertEquals("Front door", devices().get(0).getEquipment_name());
    }

    @Test
    public void timeZoneListComesFromTheServerAndTheChoiceIsReturned() throws Exception {
        Activity tz = open(TimeZoneActivity.class, new Intent().putExtra("deviceSN", new ArrayList<>(Collections.singletonList(SN))));
        RecyclerView list = tz.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(tz.isFinishing());
        String utc = shadowOf(tz).getResultIntent().getStringExtra("utc");
        assertTrue(utc, utc.matches("[+-]\\d\\d:\\d\\d"));
    }

    @Test
    public void deviceIsSharedWithAnotherAccountAndTheShareRemoved() throws Exception {
        Phone.logIn("bob@example.com");
        Phone.logIn(ANN);
        bound();
        Activity share = open(SelectShareTypeActivity.class, new Intent().putExtra(SelectShareTypeActivity.DEVICE_SN, SN));
        click(share, R.id.iv_share_user);
        Intent editIntent = nextOf(share, EditEquipmentActivity.class);
        assertEquals(103, editIntent.getIntExtra("edit_type", 0));
        Activity edit = open(editIntent);
        ((EditText) edit.findViewById(R.id.et_input)).setText("bob@example.com");
        click(edit, R.id.btn_ok);
        waitFor(edit::isFinishing);

        Activity again = open(SelectShareTypeActivity.class, new Intent().putExtra(SelectShareTypeActivity.DEVICE_SN, SN));
        RecyclerView users = again.findViewById(R.id.share_user_recyclerView);
        waitFor(() -> users.getAdapter().getItemCount() == 2);
        users.measure(0, 0);
        users.layout(0, 0, 1080, 1920);
        users.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        Phone.logIn("bob@example.com");
        assertTrue(devices().isEmpty());
    }

    @Test
    public void deletingTheDeviceUnbindsIt() throws Exception {
        DeviceInfo d = bound();
        Activity info = open(DeviceInfoActivity.class, new Intent().putExtra("obj", d));
        click(info, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> { try { return devices().isEmpty(); } catch (InterruptedException e) { return false; } });
    }
}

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
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belvilix.R;
import com.belvilix.server.CloudServer;
import com.belvilix.server.HotspotDevice;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.MainActivity;
import com.belvilix.wecsee.activities.equipment.AddEquipmentActivity;
import com.belvilix.wecsee.activities.notify.BellFaceTalkActivity;
import com.belvilix.wecsee.activities.notify.DeviceRecordActivity;
import com.belvilix.wecsee.activities.equipment.MsgInfoActivity;
import com.belvilix.wecsee.activities.other.AppSettingActivity;
import com.ralrilor.netlib.bean.TimeZoneBean;
import com.belvilix.wecsee.common.views.UserItemView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.text.TextUtils;
import android.view.View;
import org.robolectric.android.controller.ActivityController;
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
import com.belvilix.wecsee.start.AppStart;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** The device jobs through the app's screens, against the cloud and hotspot stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * SN2 differs from SN only in its last character, so the two are separate devices. ANN is the
     * account logged in for every test.
     */
    static final String SN = "ABCD1234EFGH5678", SN2 = "ABCD1234EFGH5679", ANN = "ann@example.com";
    private final RequestManager3 rm = RequestManager3.getInstance();

    @Before
    public void setUp() throws Exception {
        com.belvilix.wecsee.model.UserBindEquipment.getInstance().upgradeDeviceInfo(null);   // no devices stored on the phone
        Phone.cloud();
        Phone.logIn(ANN);
        Phone.wifi("Home");
        // Android gives the Wi-Fi network name only with location permission and location on.
        // Without these, the Wi-Fi screens would see no network.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // FileProvider keeps its roots in a static cache; each test has its own storage folder
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        // The next test's setUp sets its own server address, and netlib.server is read on each
        // use.
        CloudServer.stop();
        System.clearProperty("netlib.server");
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // setup() runs create, start and resume; the idle then runs what those posted.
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
        // Work posted by the click runs before the test goes on.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent nextOf(Activity a, Class<?> expected) throws InterruptedException {
        // Waits until the activity starts another one and fails if it is not the expected screen.
        // The intent is taken off the queue, so the next call sees the one after it.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private List<DeviceInfo> devices() throws InterruptedException {
        // Asks the server rather than the app; Phone.last holds the response.
        assertEquals(200, call(rm::equipmentList));
        return ((EquipmentListObtain) Phone.last).getData();
    }

    private DeviceInfo bound() throws InterruptedException {
        // Binds SN to ANN as type "01" in zone +01:00. The first entry is taken, so the device
        // list should hold only this one.
        assertEquals(200, call(l -> rm.bindEquipment(ANN, "01", SN, "+01:00", l)));
        return devices().get(0);
    }

    /** a row of the list as laid out on a 1080x1920 screen now (a device's state change redraws the list) */
    private static View row(RecyclerView list, int i) {
        // findViewHolderForAdapterPosition gives null for a row that has not been laid out, so the
        // list is measured and laid out first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    @Test
    public void eachRowOfTwoDoorbellsOpensItsScreensAndThePictureTheLiveView() throws Exception {
        bound();
        assertEquals(200, call(l -> rm.bindEquipment(ANN, "01", SN2, "+01:00", l)));
        GlobalApp.isFirst = true;                      // a fresh start: the list first reaches every device
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = main.get().findViewById(R.id.recyclerView_dev);
        // Both devices in the list, and the first-start pass done.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        waitFor(() -> !GlobalApp.isFirst);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        // The screens started during start-up were drained just above, so nextOf sees only those
        // the clicks open. buttons[b] opens screens[b].
        int[] buttons = {R.id.atv_record, R.id.atv_setting, R.id.atv_share, R.id.atv_playback, R.id.iv_photo};
        Class<?>[] screens = {MsgInfoActivity.class, DeviceInfoActivity.class, SelectShareTypeActivity.class, DeviceRecordActivity.class, BellFaceTalkActivity.class};
        Intent live = null;
        for (int row = 0; row < 2; row++) {
            for (int b = 0; b < buttons.length; b++) {
                row(list, row).findViewById(buttons[b]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // After the loops, live is the second row's picture intent.
                live = nextOf(main.get(), screens[b]);
            }
            row(list, row).findViewById(R.id.txt_delete).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Delete only asks. Dismissing keeps the device, so the second row is still there.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        ActivityController<BellFaceTalkActivity> call = Robolectric.buildActivity(BellFaceTalkActivity.class, live).setup();
        ImageView video = call.get().findViewById(R.id.imageView);
        // The live view is up once a frame is drawn and the placeholder background is hidden.
        waitFor(() -> video.getDrawable() != null && call.get().findViewById(R.id.imageBg).getVisibility() == View.GONE);
        call.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void deviceIsAddedByIdThroughTheHotspot() throws Exception {
        // The device must be online in the cloud before it can be looked up by id.
        CloudServer.deviceOnline(SN, "01", "1.0.0");
        HotspotDevice device = new HotspotDevice(SN);
        // The app reaches the device at this host and port, so they must be set before the screens
        // open.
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
            // Waits for the password. The checks below show F5 carries the network name, F4 the
            // password and F3 the server address.
            waitFor(() -> device.received(0xF4) != null);
            assertEquals("Home", device.received(0xF5));
            assertEquals("secret99", device.received(0xF4));
            assertEquals("127.0.0.1", device.received(0xF3));
            // About 300 rounds of 20 ms real time, each moving the looper 100 ms on: well past the
            // 5 s wait.
            for (long end = System.currentTimeMillis() + 6000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));  // the 5 s wait before binding
            }
            // The lambda cannot throw InterruptedException, so an interrupt counts as "not yet".
            waitFor(() -> { try { return !devices().isEmpty(); } catch (InterruptedException e) { return false; } });
            assertEquals(1, devices().get(0).getOwn());
        } finally {
            device.close();
            System.clearProperty("wecsee.device.host");
            System.clearProperty("wecsee.device.port");
        }
    }

    @Test
    public void aNetworkNameWithAnAccentReachesTheDeviceWhole() throws Exception {
        HotspotDevice device = new HotspotDevice(SN);
        System.setProperty("wecsee.device.host", "127.0.0.1");
        System.setProperty("wecsee.device.port", String.valueOf(device.port()));
        try {
            open(WiFiConnectActivity3.class, new Intent().putExtra(WiFiConnectActivity3.WIFI_SSID, "Caf\u00e9")
                    .putExtra(WiFiConnectActivity3.WIFI_PASSWORD, "secret99").putExtra(WiFiConnectActivity3.EQUIPMENT_SN, SN));
            waitFor(() -> device.received(0xF4) != null);
            assertEquals("Caf\u00e9", device.received(0xF5));
            assertEquals("secret99", device.received(0xF4));
        } finally {
            device.close();
            System.clearProperty("wecsee.device.host");
            System.clearProperty("wecsee.device.port");
        }
    }

    private static boolean dialogShows(String text) {
        // False when there is no dialog, no note view, the dialog is hidden, or it shows other
        // text. Only the latest dialog is checked.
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
        // The code is drawn after the screen opens, so the test waits for the bitmap.
        waitFor(() -> iv.getDrawable() instanceof BitmapDrawable);
        AppStart.print("WiFiShowCode", code.getWindow().getDecorView());
        Bitmap bm = ((BitmapDrawable) iv.getDrawable()).getBitmap();
        int[] px = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(px, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // The QR text is Base64 of a JSON object. The MIME decoder skips characters outside the
        // Base64 alphabet, such as line breaks.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), px)))).getText();
        JSONObject json = JSON.parseObject(new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8));
        // Keys: s is the network, p the password, a the account, i the server address.
        assertEquals("Home", json.getString("s"));
        assertEquals("secret99", json.getString("p"));
        assertEquals(ANN, json.getString("a"));
        assertEquals("127.0.0.1", json.getString("i"));
        // the device read the code and bound itself to the account: the screen notices on its next poll
        assertEquals(200, call(l -> rm.bindEquipment(ANN, "01", SN, "+01:00", l)));
        CheckBox done = code.findViewById(R.id.config_success_tip);
        // Polls for up to 20 s real time; the assertion below fails if the box is never ticked.
        for (long end = System.currentTimeMillis() + 20000; !done.isChecked() && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.isChecked());
        AppStart.print("WiFiShowCodeTicked", code.getWindow().getDecorView());
    }

    /** a photo holding a QR code of the text, as a photo app hands it out: a content:// Uri */
    private static Uri qrPhoto(String text) throws Exception {
        // A 240x240 matrix, drawn one pixel per cell in black on white.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap photo = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                photo.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = File.createTempFile("code", ".png", RuntimeEnvironment.getApplication().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority must match a FileProvider declared by the app, and the cache folder must
        // be one of its roots; otherwise getUriForFile throws IllegalArgumentException.
        return FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.ylst.wecsee.fileProvider", file);
    }

    @Test
    public void deviceIsAddedFromAPhotoOfItsQrCode() throws Exception {
        CloudServer.deviceOnline(SN, "01", "1.0.0");
        Activity add = open(AddEquipmentActivity.class, new Intent());
        click(add, R.id.ll_right_title);
        Intent picker = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Delivered as the picker's result. ShadowImagesMedia makes the content Uri decode to this
        // photo.
        shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(qrPhoto(SN)));
        Intent setting = nextOf(add, WiFiSettingActivity.class);
        assertEquals(SN, setting.getStringExtra(WiFiSettingActivity.SCAN_EQUIPMENT_SN));
        assertEquals("01", setting.getStringExtra(WiFiSettingActivity.DEVICE_TYPE));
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
        // The screen finishes only after the rename is done.
        waitFor(edit::isFinishing);
        assertEquals("Front door", devices().get(0).getEquipment_name());
    }

    @Test
    public void timeZonePickedInTheAppSettingsReadsBackInTheDeviceInfo() throws Exception {
        String before = bound().getUtc();
        com.belvilix.wecsee.model.UserBindEquipment.getInstance().upgradeDeviceInfo(devices());   // as the device list stores it
        Activity settings = open(AppSettingActivity.class, new Intent());
        UserItemView zone = settings.findViewById(R.id.uiv_select_utc);
        // The zone row fills in asynchronously; clicking before that would pick from an empty
        // state.
        waitFor(() -> !TextUtils.isEmpty(zone.getRightContext()));
        click(settings, R.id.uiv_select_utc);
        Intent pick = nextOf(settings, TimeZoneActivity.class);
        Activity tz = open(pick);
        RecyclerView list = tz.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        @SuppressWarnings("unchecked")
        List<TimeZoneBean> zones = ((BaseQuickAdapter<TimeZoneBean, ?>) list.getAdapter()).getData();
        // Throws IndexOutOfBoundsException if Asia/Tokyo is missing from the list.
        int tokyo = 0;
        while (!"Asia/Tokyo".equals(zones.get(tokyo).getCity())) tokyo++;
        // Scrolled and laid out so the Tokyo row has a view holder to click.
        list.scrollToPosition(tokyo);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(tokyo).itemView.performClick();
        assertTrue(tz.isFinishing());
        // Robolectric does not pass the result back by itself, so the result the picker set is
        // handed to the settings screen.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(tz).getResultIntent());
        // The server is updated asynchronously, so the test waits until the stored zone changes.
        waitFor(() -> { try { return !before.equals(devices().get(0).getUtc()); } catch (InterruptedException e) { return false; } });
        Activity info = open(DeviceInfoActivity.class, new Intent().putExtra("obj", devices().get(0)));
        assertEquals("GMT+9:00", ((UserItemView) info.findViewById(R.id.userItemUTC)).getRightContext());
    }

    @Test
    public void winterTimeTickedOnTheInfoScreenReplacesSummerTime() throws Exception {
        String utc = bound().getUtc();
        // The assertions below show winter time is isDls and summer time is isXls; ticking winter
        // must also clear summer.
        assertEquals(200, call(l -> rm.updateTimezone(java.util.Collections.singletonList(SN), utc, 0, 1, l)));   // summer time on
        Activity info = open(DeviceInfoActivity.class, new Intent().putExtra("obj", devices().get(0)));
        click(info, R.id.checkBoxWinterTime);
        waitFor(() -> { try { return devices().get(0).isDls == 1; } catch (InterruptedException e) { return false; } });
        assertEquals(0, devices().get(0).isXls);
    }

    @Test
    public void deviceIsSharedWithAnotherAccountAndTheShareRemoved() throws Exception {
        // The second account logs in once so the cloud knows it before the device is shared with
        // it.
        Phone.logIn("bob@example.com");
        Phone.logIn(ANN);
        bound();
        Activity share = open(SelectShareTypeActivity.class, new Intent().putExtra(SelectShareTypeActivity.DEVICE_SN, SN));
        click(share, R.id.iv_share_user);
        Intent editIntent = nextOf(share, EditEquipmentActivity.class);
        // 103 is the edit type for sharing with a user.
        assertEquals(103, editIntent.getIntExtra("edit_type", 0));
        Activity edit = open(editIntent);
        ((EditText) edit.findViewById(R.id.et_input)).setText("bob@example.com");
        click(edit, R.id.btn_ok);
        waitFor(edit::isFinishing);

        Activity again = open(SelectShareTypeActivity.class, new Intent().putExtra(SelectShareTypeActivity.DEVICE_SN, SN));
        RecyclerView users = again.findViewById(R.id.share_user_recyclerView);
        // Two entries after sharing; row 1 is the one removed.
        waitFor(() -> users.getAdapter().getItemCount() == 2);
        AppStart.print("ShareDevice", again.getWindow().getDecorView());
        // measure(0, 0) leaves both sizes unspecified.
        users.measure(0, 0);
        users.layout(0, 0, 1080, 1920);
        users.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Removing asks for confirmation first.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> users.getAdapter().getItemCount() == 1);
        Phone.logIn("bob@example.com");
        // Once the share is removed, the other account's list is empty.
        assertTrue(devices().isEmpty());
    }

    @Test
    public void deletingTheDeviceUnbindsIt() throws Exception {
        DeviceInfo d = bound();
        Activity info = open(DeviceInfoActivity.class, new Intent().putExtra("obj", d));
        click(info, R.id.btn_delete);
        // Delete only asks; btn_ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> { try { return devices().isEmpty(); } catch (InterruptedException e) { return false; } });
    }
}

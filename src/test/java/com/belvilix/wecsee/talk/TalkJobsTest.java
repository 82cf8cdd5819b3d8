package com.belvilix.wecsee.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.application.commands.DevHelper;
import com.application.commands.NativeCommands;
import com.application.Native;
import com.application.bean.PushInfo;
import com.belvilix.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belvilix.wecsee.activities.notify.BellFaceTalkActivity;
import com.belvilix.wecsee.activities.notify.DeviceRecordActivity;
import com.belvilix.wecsee.activities.notify.LockRecordActvity;
import com.belvilix.wecsee.activities.notify.SettingActivity;
import com.belvilix.wecsee.bean.LockOpenUserBean;
import com.belvilix.wecsee.lock.LockTestSupport;
import com.belvilix.wecsee.fragments.AlbumFragment;
import com.belvilix.wecsee.services.PushService;
import com.belvilix.wecsee.start.AppStart;
import com.belvilix.wecsee.utils.FileSdcardHelper;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.utils.AESUtiles;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import io.reactivex.plugins.RxJavaPlugins;
import me.yokeyword.fragmentation.SupportActivity;

/** The jobs of the call, settings and records screens against the stand-in doorbell (stubs/native). */
@RunWith(RobolectricTestRunner.class)
public class TalkJobsTest {

    @After
    public void close() {
        Bound.closeAll();
    }

    static BellFaceTalkActivity call(String type) throws Exception {
        // Opened as a manual wake-up, the screen shows video with no answer dialog; frames waits
        // for it.
        return frames(Bound.open(BellFaceTalkActivity.class, push(type, null).putExtra(BellFaceTalkActivity.MANUAL_WAKE_UP, "MANUAL_WAKE_UP")));
    }

    /** The call screen's intent for the doorbell bound with a type, its push carrying an event. */
    private static Intent push(String type, String event) throws Exception {
        DeviceInfo d = Bound.bind(type);
        PushInfo p = new PushInfo();
        p.setDevName(d.name);
        p.setDevId(d.sn);
        p.setDevDID(d.did);
        p.setDevType(d.type);
        p.setEvent(event);
        return new Intent(RuntimeEnvironment.getApplication(), BellFaceTalkActivity.class).putExtra("pushInfo", p);
    }

    static BellFaceTalkActivity frames(BellFaceTalkActivity a) throws Exception {
        ImageView video = a.findViewById(R.id.imageView);
        // Video counts as shown once a frame is drawn and the placeholder background is hidden.
        assertTrue("frames arrive", Bound.until(() -> video.getDrawable() != null && a.findViewById(R.id.imageBg).getVisibility() == View.GONE));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static boolean banner(Activity a, int res) throws Exception {
        // Waits up to about 5 s for the banner to read the string res.
        return Bound.until(() -> text(a, R.id.mesNotification).equals(a.getString(res)));
    }

    /** Clicks the button of the latest dialog that reads text. */
    static void answer(String text) throws Exception {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        View b = find(d.getWindow().getDecorView(), text);
        assertNotNull(text, b);
        b.performClick();
        // Always runs the full 5 s, so whatever the click started has settled before the caller
        // checks.
        Bound.until(() -> false);
    }

    /**
     * Searches depth first and returns the first TextView whose whole text equals text.
     * contentEquals also matches styled text.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void liveViewShowsBatteryAndTalks() throws Exception {
        AccountConfig.setShowBatteryPercent(true);
        BellFaceTalkActivity a = call("04");
        // The device reports a full battery, which shows as a percentage because the setting above
        // is on.
        assertTrue(Bound.until(() -> text(a, R.id.tv_battery).equals("100%")));
        View talk = a.findViewById(R.id.iv_voice_btm);
        long t = SystemClock.uptimeMillis();
        // While the talk button is held, the action text changes. Lifting the finger 500 ms later
        // restores it.
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(a.getString(R.string.loosen_hand), text(a, R.id.tv_action));
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals(a.getString(R.string.touch_hand), text(a, R.id.tv_action));
        a.findViewById(R.id.ib_volume).performClick();
        assertTrue(banner(a, R.string.open_the_voice));
    }

    @Test
    public void liveViewShowsTheDownloadSpeedPerSecond() throws Exception {
        BellFaceTalkActivity a = call("04");
        // Raises the received total by 300 × 1024 = 307200 bytes, which the speed row shows per
        // second as "300" KB.
        ShadowTrafficStats.setTotalRxBytes((int) TrafficStats.getTotalRxBytes() + 300 * 1024);   // 300 KB in the next second
        assertTrue(Bound.until(() -> text(a, R.id.tv_speed).equals(a.getString(R.string.net_speed_kb, "300"))));
    }

    @Test
    public void snapshotAndRecordingGoToTheAlbum() throws Exception {
        BellFaceTalkActivity a = call("04");
        a.findViewById(R.id.cb_photo_btm).performClick();
        assertTrue(banner(a, R.string.save_image_success));
        a.findViewById(R.id.cb_video_btm).performClick();
        assertTrue(Bound.until(() -> a.findViewById(R.id.chronometer).getVisibility() == View.VISIBLE));
        Thread.sleep(3100);
        a.findViewById(R.id.cb_video_btm).performClick();
        assertTrue(banner(a, R.string.recording_successful));
        // Pictures go under <pictures dir><app path><SN>/<yyyyMMdd>/, and recordings go to its
        // "video" folder.
        File album = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + FileSdcardHelper.getApp_sd() + Bound.SN);
        // Locale.US keeps the folder name in ASCII digits whatever the default locale is.
        File day = new File(album, new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()));
        assertTrue(Bound.until(() -> day.list((dir, n) -> n.endsWith(".jpg")).length > 0
                && new File(album, "video").list((dir, n) -> n.endsWith(".mp4")).length > 0));

        // the album tab groups the recording under today (it drops files of up to 1500 bytes as empty)
        AlbumFragment tab = AlbumFragment.newInstance();
        // The album tab is hosted in a bare SupportActivity, not in the app's own screen.
        Robolectric.buildActivity(SupportActivity.class).setup().get().loadRootFragment(android.R.id.content, tab);
        // The tab is ready once both of its child pages exist. The video page is picked by its
        // "type" argument.
        Bound.until(() -> tab.isAdded() && tab.getChildFragmentManager().getFragments().size() == 2);
        RecyclerView days = tab.getChildFragmentManager().getFragments().stream()
                .filter(f -> AlbumFragment.VEDIO.equals(f.getArguments().getString("type"))).findFirst().get()
                .getView().findViewById(R.id.recyclerView);
        // Exactly one group, holding all of today's recordings.
        assertTrue(Bound.until(() -> ((BaseQuickAdapter<?, ?>) days.getAdapter()).getData().size() == 1));
        // A RecyclerView creates view holders only on layout, so it is measured and laid out by
        // hand at a phone size.
        days.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        days.layout(0, 0, 1080, 1920);
        assertEquals(a.getString(R.string.today), text(days.findViewHolderForAdapterPosition(0).itemView, R.id.title));
    }

    @Test
    public void unlockFromTheCall() throws Exception {
        BellFaceTalkActivity a = call("06");
        a.findViewById(R.id.iv_call_lock).performClick();
        assertTrue(banner(a, R.string.lock_unlock_success));
        AppStart.print("CallWithLock", a.getWindow().getDecorView());
    }

    @Test
    public void lockUserOpensFromTheCallWithTheirPasswordAndTheRecordsSaySo() throws Exception {
        BellFaceTalkActivity a = call("04");
        // The call's open session, read by reflection so the commands below travel over the same
        // link.
        int session = ReflectionHelpers.getField(a, "session");   // the call's own link to the lock
        String[] added = {null};
        // A one-element array, because the lambda can only write through an effectively final
        // holder; the wait below reads it.
        NativeCommands.instance().sendCommand('Q', "<REQ><USER>Ivy</USER><PWD>246810</PWD></REQ>", session).subscribe(r -> added[0] = r);
        assertTrue(Bound.until(() -> "0".equals(added[0])));   // a lock user with a password, as Settings adds one
        // Taken before the unlock, so a record stamped in this minute or in the next one both pass
        // if the minute rolls over.
        String before = minute();
        a.findViewById(R.id.iv_call_lock).performClick();
        // The lock asks for the user's password before it opens.
        LockTestSupport.enterPin("246810");
        assertTrue(banner(a, R.string.lock_unlock_success));

        LockRecordActvity records = Bound.open(LockRecordActvity.class, new Intent().putExtra("session", session));
        List<LockOpenUserBean> shown = ((BaseQuickAdapter<LockOpenUserBean, ?>) ((RecyclerView) records.findViewById(R.id.recyclerView)).getAdapter()).getData();
        assertTrue(Bound.until(() -> !shown.isEmpty()));
        // The newest record is at the top of the list.
        LockOpenUserBean newest = shown.get(0);
        assertEquals("Ivy", newest.getUserName());
        AppStart.print("LockRecords", records.getWindow().getDecorView());
        assertEquals(records.getString(R.string.lock_pwd), newest.getKeyType());
        assertTrue(newest.getTime(), newest.getTime().equals(before) || newest.getTime().equals(minute()));
        String[] removed = {null};   // the lock is shared by every test in this JVM: leave it as found
        NativeCommands.instance().sendCommand('R', "Ivy", session).subscribe(r -> removed[0] = r);
        assertTrue(Bound.until(() -> removed[0] != null));
    }

    /** now as the records screen reads a record's time: yyyyMMddHHmm */
    private static String minute() {
        return new java.text.SimpleDateFormat("yyyyMMddHHmm", java.util.Locale.getDefault()).format(new java.util.Date());
    }

    /** The settings screen as the live view's "more" button opens it; it shows the device's build. */
    static SettingActivity settings(BellFaceTalkActivity call) throws Exception {
        call.findViewById(R.id.rl_play_more_btm).performClick();
        // The call screen starts settings, and that same intent is opened as the app would open
        // it.
        Intent i = shadowOf(call).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), i.getComponent().getClassName());
        SettingActivity s = Bound.open(SettingActivity.class, i);
        // The version is read from the device, so an empty row means the device has not answered
        // yet.
        assertTrue(Bound.until(() -> text(s, R.id.tv_version).length() > 0));
        return s;
    }

    @Test
    public void settingReadsBackFromTheDevice() throws Exception {
        BellFaceTalkActivity call = call("04");
        SettingActivity s = settings(call);
        assertTrue(text(s, R.id.tv_version), text(s, R.id.tv_version).matches("v[0-9.]+\\(build\\d{8}\\)"));
        TextView infra = s.findViewById(R.id.uiv_rl_infra).findViewById(R.id.tv_right_content);
        // A freshly bound device reports low infrared.
        assertEquals(s.getString(R.string.low), infra.getText().toString());
        s.findViewById(R.id.rb_high).performClick();
        // Waits the full 5 s so the new level reaches the device before a new screen reads it
        // back.
        Bound.until(() -> false);
        SettingActivity again = settings(call);
        TextView infra2 = again.findViewById(R.id.uiv_rl_infra).findViewById(R.id.tv_right_content);
        // The new screen gets the level from the device, not from the old screen.
        assertEquals(s.getString(R.string.high), infra2.getText().toString());
    }

    @Test
    public void formatSdCard() throws Exception {
        SettingActivity s = settings(call("04"));
        // Before formatting, the card's total is 14.84GB. Afterwards all of it is free.
        assertTrue(text(s, R.id.tv_capacity).startsWith(s.getString(R.string.sdcard_total) + "14.84GB"));
        s.findViewById(R.id.uiv_format_sd).performClick();
        answer(s.getString(R.string.sure));
        assertTrue(Bound.until(() -> text(s, R.id.tv_capacity).endsWith(s.getString(R.string.sdcard_free) + "14.84GB")));
    }

    @Test
    public void recordingsOfTheDayPlay() throws Exception {
        playsTheRing(ringsRecordsScreen());
    }

    @Test
    public void recordingsFromTheCallsSettingsPlay() throws Exception {
        SettingActivity s = settings(call("04"));
        Native.InitMess("127.0.0.1", '.', "<REQ/>", 6);   // a visitor rings: the device records it
        Native.DeInitMess();
        s.findViewById(R.id.uiv_check_sd).performClick();
        playsTheRing(Bound.open(DeviceRecordActivity.class, shadowOf(s).getNextStartedActivity()));
    }

    @Test
    public void pickingADayEmptiesTheRecordingsUntilItsListComes() throws Exception {
        DeviceRecordActivity r = ringsRecordsScreen();
        RecyclerView list = r.findViewById(R.id.device_record_rv);
        // At least one entry, and the first child must be a recording row rather than the empty
        // view.
        assertTrue(Bound.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 1
                && list.getChildCount() >= 1 && list.getChildAt(0).findViewById(R.id.itemView) != null));
        View row = list.getChildAt(0);
        r.findViewById(R.id.ll_right_title).performClick();   // the calendar
        View calendar = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Bound.until(() -> today(calendar) != null));
        today(calendar).performClick();                   // the day is picked again: its list is asked for anew
        row.performClick();                               // a tap on the row still shown before the list comes
        assertTrue(Bound.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 1));
    }

    /** A visitor rings a bound doorbell, which records it; its records screen opens as the device list opens it. */
    private static DeviceRecordActivity ringsRecordsScreen() throws Exception {
        DeviceInfo d = Bound.bind("04");
        Native.InitMess("127.0.0.1", '.', "<REQ/>", 6);   // a visitor rings: the device records it
        Native.DeInitMess();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DeviceRecordActivity.class)
                .putExtra(DeviceRecordActivity.DEVICE_RECORD_INIT_STRING, d.initString).putExtra(DeviceRecordActivity.DEVICE_RECORD_DID, d.did)
                .putExtra(DeviceRecordActivity.DEVICE_RECORD_SN, d.sn).putExtra(DeviceRecordActivity.DEVICE_RECORD_CPUTYPE, d.cpuVersion);
        return Bound.open(DeviceRecordActivity.class, i);
    }

    /** The calendar's cell for today. */
    private static View today(View v) {
        // Today's cell is a CheckedTextView whose getDate, reached by reflection, equals
        // CalendarDay.today().
        if (v instanceof android.widget.CheckedTextView && com.prolificinteractive.materialcalendarview.CalendarDay.today()
                .equals(ReflectionHelpers.callInstanceMethod(v, "getDate"))) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = today(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    /** The records screen lists the ring's recording, and it plays. */
    private static void playsTheRing(DeviceRecordActivity r) throws Exception {
        RecyclerView list = r.findViewById(R.id.device_record_rv);
        assertTrue(Bound.until(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() >= 1   // not the empty view
                && list.getChildCount() >= 1 && list.getChildAt(0).findViewById(R.id.itemView) != null));
        assertEquals(r.getString(R.string.doorbell), ((TextView) list.getChildAt(0).findViewById(R.id.tv_info)).getText().toString());   // the ring's recording
        list.getChildAt(0).performClick();
        // the device found the file and plays it: the progress bar row shows
        assertTrue(Bound.until(() -> r.findViewById(R.id.device_record_rl).getVisibility() == View.VISIBLE));
        assertTrue("frames show", Bound.until(() -> ((ImageView) r.findViewById(R.id.imageView)).getDrawable() != null));
        AppStart.print("DeviceRecordPlays", r.getWindow().getDecorView());
        Bound.until(() -> false);                         // the stand-in's 2 s recording plays to its end
    }

    @Test
    public void ringDeclinedBeforeVideoClosesAndSavesNoPicture() throws Exception {
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);   // what would end the app on a phone
        ActivityController<BellFaceTalkActivity> ring = Robolectric.buildActivity(BellFaceTalkActivity.class, push("04", PushInfo.EVENT_TYPE_CALL)).setup();
        // The ring opens with a dialog, before any frame arrives.
        assertNull("no frame yet", ((ImageView) ring.get().findViewById(R.id.imageView)).getDrawable());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_call_off).performClick();
        assertTrue(ring.get().isFinishing());
        ring.pause().stop();                              // the declined call leaves the screen
        // Waits up to about 5 s for either a late error or a saved picture; both must stay empty.
        Bound.until(() -> !errors.isEmpty() || !FileSdcardHelper.getLasePic(Bound.SN).isEmpty());
        ring.destroy();
        // Reset before the asserts, so a failing assert does not leave the handler in place for
        // later tests.
        RxJavaPlugins.reset();
        assertTrue(errors.toString(), errors.isEmpty());
        assertTrue(FileSdcardHelper.getLasePic(Bound.SN).toString(), FileSdcardHelper.getLasePic(Bound.SN).isEmpty());
    }

    @Test
    public void doorbellRingOpensTheCallAndAnswerShowsVideo() throws Exception {
        DeviceInfo d = Bound.bind("01");
        DevHelper.instance().devDeInitMess(); // a push channel left open by screens of earlier tests
        AccountConfig.setIsStartingWelcomePage(false);   // no splash screen left open by earlier tests
        Native.InitP2P(AESUtiles.Decrypt(d.initString));   // the device list reached the doorbell, as at the app's start
        Native.Disconnect(Native.Connect(AESUtiles.Decrypt(d.did)));
        ServiceController<PushService> push = Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        AtomicReference<Intent> next = new AtomicReference<>();
        // The same pattern as above: the first started activity is kept, because
        // getNextStartedActivity takes it off the queue.
        assertTrue(Bound.until(() -> next.get() != null
                || next.compareAndSet(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) && next.get() != null));
        push.destroy();
        assertEquals(BellFaceTalkActivity.class.getName(), next.get().getComponent().getClassName());
        PushInfo ring = (PushInfo) next.get().getSerializableExtra("pushInfo");
        assertEquals(Bound.SN, ring.getDevId());
        // Compared after decryption, so only the DID itself must match and not its encrypted form.
        assertEquals(AESUtiles.Decrypt(d.did), AESUtiles.Decrypt(ring.getDevDID()));
        assertEquals("01", ring.getDevType());
        BellFaceTalkActivity a = Bound.open(BellFaceTalkActivity.class, next.get());
        // Answering the ring dialog starts the video.
        answer(a.getString(R.string.lbl_answer));
        frames(a);
        AppStart.print("CallDoorbell", a.getWindow().getDecorView());
    }
}

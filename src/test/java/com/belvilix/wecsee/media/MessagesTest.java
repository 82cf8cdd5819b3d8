package com.belvilix.wecsee.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvilix.R;
import com.belvilix.wecsee.activities.album.ImageViewpagerActivity;
import com.belvilix.wecsee.activities.equipment.MsgInfoActivity;
import com.belvilix.wecsee.activities.other.AppSettingActivity;
import com.belvilix.wecsee.fragments.MsgFragment;
import com.belvilix.wecsee.fragments.message.PagerOpenFragment;
import com.belvilix.wecsee.start.Account;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.MsgObject;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * The account's messages: the message tab lists what the bound devices reported today, filters by
 * type and day, opens a snapshot and deletes a message; a device's message screen sorts them into tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    static final String BELL = "DB0000000001", LOCK = "LK0000000001";
    private List<DeviceInfo> devices;
    private long today, yesterday;

    @Before
    public void setUp() throws Exception {
        // Two devices given as (sn, type) pairs.
        devices = Media.logInWith("ann@example.com", BELL, "01", LOCK, "04");
        // Today at 00:30 and yesterday at 00:30. The +60 s and +120 s reports stay on the same
        // day.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 30);
        today = c.getTimeInMillis();
        c.add(Calendar.DAY_OF_MONTH, -1);
        yesterday = c.getTimeInMillis();
        // Today gets three reports (one bell of type 50, one bell of type 57, one lock) and
        // yesterday gets two bell reports of type 57.
        Media.report(BELL, "50", today, "http://127.0.0.1/bell-ring.jpg");
        Media.report(BELL, "57", today + 60_000, "http://127.0.0.1/bell-motion.jpg");
        Media.report(LOCK, "51", today + 120_000, "http://127.0.0.1/lock-open.jpg");
        Media.report(BELL, "57", yesterday, "http://127.0.0.1/bell-old.jpg");
        Media.report(BELL, "57", yesterday + 60_000, "http://127.0.0.1/bell-older.jpg");
    }

    @After
    public void tearDown() {
        // Each setUp starts a new server through logInWith.
        com.belvilix.server.CloudServer.stop();
    }

    private MsgFragment messageTab() throws InterruptedException {
        SupportActivity host = Robolectric.buildActivity(SupportActivity.class).setup().get();
        MsgFragment tab = MsgFragment.newInstance();
        host.loadRootFragment(android.R.id.content, tab);
        Media.until(() -> rows(tab) > 0);
        return tab;
    }

    private static int rows(MsgFragment tab) {
        RecyclerView list = tab.getView() == null ? null : tab.getView().findViewById(R.id.recyclerView);
        // Counts the adapter's items, not the views laid out.
        return list == null ? 0 : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    private static String title(MsgFragment tab) {
        return ((TextView) tab.getView().findViewById(R.id.tv_title)).getText().toString();
    }

    private static View row(MsgFragment tab, int position) {
        RecyclerView list = Media.laidOut(tab.getView().findViewById(R.id.recyclerView));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** picks a choice of the filter popup the way a tap on it does */
    private static void pick(String choice) {
        ViewGroup root = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content holds the choice grid as its first child.
        GridView grid = (GridView) root.getChildAt(0);
        for (int i = 0; i < grid.getCount(); i++) {
            if (choice.equals(grid.getItemAtPosition(i))) {
                // Runs the grid's item click listener with no view, as a tap would.
                grid.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no choice " + choice);
    }

    @Test
    public void todaysMessagesOfAllDevicesAreListedNewestFirst() throws Exception {
        MsgFragment tab = messageTab();
        // Only today's 3 reports are listed, newest first, so row 0 is the lock's report at 00:32.
        assertEquals(3, rows(tab));
        assertEquals("Messages(3)", title(tab));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.un_lock_recourd),
                ((TextView) row(tab, 0).findViewById(R.id.tv_info)).getText().toString());
    }

    @Test
    public void typeDeviceAndDayFiltersAskTheServerAgain() throws Exception {
        MsgFragment tab = messageTab();
        Media.tap(tab.getView().findViewById(R.id.ctv_dynamic));
        pick("Motion");
        // Filters go to the server again: Motion leaves 1 of today's 3.
        assertTrue(Media.until(() -> rows(tab) == 1));

        Media.tap(tab.getView().findViewById(R.id.ctv_msg));
        pick(LOCK);
        // The lock with Motion gives 0 rows, and with no rows the title has no count.
        assertTrue(Media.until(() -> rows(tab) == 0));
        assertEquals("Messages", title(tab));

        Media.tap(tab.getView().findViewById(R.id.ctv_msg));
        pick("All");
        // All devices with Motion is 1 again. Picking yesterday gives its 2 reports.
        assertTrue(Media.until(() -> rows(tab) == 1));
        Media.tap(tab.getView().findViewById(R.id.ctv_date));
        Dialog calendar = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(yesterday);
        tap(calendar.findViewById(R.id.mcv_date), CalendarDay.from(day));
        assertTrue(Media.until(() -> rows(tab) == 2));
    }

    @Test
    public void tappingAMessageOpensItsSnapshotAndALongPressDeletesIt() throws Exception {
        MsgFragment tab = messageTab();
        // Row 2 is today's oldest, the bell at 00:30 with bell-ring.jpg.
        row(tab, 2).performClick();
        Intent next = shadowOf(tab.getActivity()).getNextStartedActivity();
        assertEquals(ImageViewpagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/bell-ring.jpg", next.getStringArrayListExtra("file_path").get(0));
        assertEquals(ImageViewpagerActivity.TYPE_NET, next.getIntExtra("current_type", -1));

        // A long press on the same row asks to delete it.
        row(tab, 2).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(Media.until(() -> rows(tab) == 2));
        assertEquals("Messages(2)", title(tab));
        // The day the server filters on, in yyyyMMdd form.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date(today));
        Object[] left = Account.call(l -> RequestManager3.getInstance().getObjects(new MsgObject(day, Arrays.asList(BELL, LOCK), "00"), l));
        // The server too keeps only 2 of today's 3.
        assertEquals(2, ((List<?>) ((BaseObtainObjBean) left[1]).getData()).size());
    }

    @Test
    public void deletingAllMessagesInTheSettingsEmptiesTheMessageTab() throws Exception {
        MsgFragment tab = messageTab();
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        Media.until(() -> false);                       // the settings screen reads the bound devices
        Media.tap(settings.findViewById(R.id.uiv_delete_all));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(Media.until(() -> rows(tab) == 0));
        assertEquals("Messages", title(tab));
    }

    @Test
    public void deletingAllMessagesWithTheCloudDownEndsTheWaitWithANotice() throws Exception {
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        Media.until(() -> false);                       // the settings screen reads the bound devices
        // The server is stopped before the request, so the delete fails.
        com.belvilix.server.CloudServer.stop();
        Media.tap(settings.findViewById(R.id.uiv_delete_all));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        String failed = settings.getString(R.string.delete) + settings.getString(R.string.fail);
        assertTrue(Media.until(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        // The failure notice comes with the waiting dialog closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aDevicesMessageScreenSortsItsMessagesIntoTabs() throws Exception {
        DeviceInfo bell = devices.get(0);
        MsgInfoActivity screen = Robolectric.buildActivity(MsgInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgInfoActivity.class).putExtra("obj", bell)).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        // The bell has 2 reports today. The title follows the selected tab, and tab 2 holds 1 of
        // them.
        assertTrue(Media.until(() -> "Events(2)".equals(title.getText().toString())));
        ((com.google.android.material.tabs.TabLayout) screen.findViewById(R.id.tab_layout)).getTabAt(2).select();
        assertEquals("Motion(1)", title.getText().toString());
    }

    @Test
    public void leavingAndReturningShowsAllDevicesAgain() throws Exception {
        ActivityController<SupportActivity> host = Robolectric.buildActivity(SupportActivity.class).setup();
        MsgFragment tab = MsgFragment.newInstance();
        host.get().loadRootFragment(android.R.id.content, tab);
        assertTrue(Media.until(() -> rows(tab) == 3));
        Media.tap(tab.getView().findViewById(R.id.ctv_msg));
        pick(LOCK);
        assertTrue(Media.until(() -> rows(tab) == 1));

        // A full stop and restart of the host resets the device filter to all devices: 3 rows
        // again.
        host.pause().stop().restart().start().resume();
        assertTrue(Media.until(() -> rows(tab) == 3));
    }

    @Test
    public void aLocksUnlockPageFollowsTheDayPickedWhileItWasAway() throws Exception {
        // An extra lock report yesterday; the lock still has 1 report today.
        Media.report(LOCK, "52", yesterday, "http://127.0.0.1/lock-forced.jpg");
        // The server's order is not fixed, so the lock is found by its sn.
        DeviceInfo lock = devices.get(0).getSn().equals(LOCK) ? devices.get(0) : devices.get(1);
        MsgInfoActivity screen = Robolectric.buildActivity(MsgInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MsgInfoActivity.class).putExtra("obj", lock)).setup().get();
        TextView title = screen.findViewById(R.id.tv_title);
        assertTrue(Media.until(() -> "Events(1)".equals(title.getText().toString())));
        com.google.android.material.tabs.TabLayout tabs = screen.findViewById(R.id.tab_layout);
        tabs.getTabAt(3).select();
        // The unlock page shows one row for today.
        assertTrue(Media.until(() -> unlockRows(screen) == 1));
        tabs.getTabAt(0).select();
        // Waits the full ~5 s, since the condition never holds. The unlock page stays away while
        // the day changes.
        Media.until(() -> false);

        Media.tap(screen.findViewById(R.id.ll_right_title));
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(yesterday);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.mcv_date), CalendarDay.from(day));
        // Yesterday's single report, and the selected tab stays on 0.
        assertTrue(Media.until(() -> "Events(1)".equals(title.getText().toString()) && tabs.getSelectedTabPosition() == 0));
        tabs.getTabAt(3).select();
        // On returning, the unlock page shows yesterday, which has no row on it.
        assertTrue(Media.until(() -> unlockRows(screen) == 0));
    }

    /** the rows the device screen's unlock page shows, or -1 while it has no view */
    private static int unlockRows(MsgInfoActivity screen) {
        for (androidx.fragment.app.Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof PagerOpenFragment && page.getView() != null) {
                // This page's id is R.id.recyclerview, not R.id.recyclerView.
                RecyclerView list = page.getView().findViewById(R.id.recyclerview);
                return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
            }
        }
        return -1;
    }

    /** a tap on a day of the calendar's month page */
    private static void tap(MaterialCalendarView calendar, CalendarDay day) throws Exception {
        // Moves to the day's month first; laying out then creates that month's day views.
        calendar.setCurrentDate(day);
        Media.laidOut(calendar);
        List<View> all = new ArrayList<>();
        collect(calendar, all);
        for (View v : all) {
            // Day views are found by simple class name and read through reflection. setAccessible
            // lets getDate be called even when the class is not public.
            if (v.getClass().getSimpleName().equals("DayView")) {
                Method date = v.getClass().getMethod("getDate");
                date.setAccessible(true);
                if (day.equals(date.invoke(v))) {
                    v.performClick();
                    return;
                }
            }
        }
        // The day was not among the laid-out views.
        throw new AssertionError("day not shown: " + day);
    }

    /**
     * Depth-first, the given view included.
     */
    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}

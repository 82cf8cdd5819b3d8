package com.belvilix.wecsee.lock;

import static com.belvilix.wecsee.lock.LockTestSupport.connect;
import static com.belvilix.wecsee.lock.LockTestSupport.disconnect;
import static com.belvilix.wecsee.lock.LockTestSupport.enterPin;
import static com.belvilix.wecsee.lock.LockTestSupport.first;
import static com.belvilix.wecsee.lock.LockTestSupport.PIN;
import static com.belvilix.wecsee.lock.LockTestSupport.open;
import static com.belvilix.wecsee.lock.LockTestSupport.rows;
import static com.belvilix.wecsee.lock.LockTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.application.commands.LockHelper;
import com.belvilix.R;
import com.belvilix.wecsee.activities.notify.DialogSettingLock;
import com.belvilix.wecsee.activities.notify.LockConfigActivity;
import com.belvilix.wecsee.activities.notify.LockRecordActvity;
import com.belvilix.wecsee.activities.notify.LockSettingInforActvity;
import com.belvilix.wecsee.bean.LockOpenUserBean;
import com.belvilix.wecsee.common.views.UserItemView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The lock's settings, configuration and open records as the lock reports them. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingsTest {

    private int session;

    @Before
    public void setUp() throws Exception {
        session = connect();
    }

    @After
    public void tearDown() {
        disconnect(session);
    }

    private static String row(Activity a, int id) {
        // Returns the value shown on the right of a settings row.
        return ((UserItemView) a.findViewById(id)).getRightContext();
    }

    /** Edits one setting in its dialog and confirms it with the admin PIN. */
    private static void change(LockSettingInforActvity info, int row, java.util.function.Consumer<DialogSettingLock> edit) {
        info.findViewById(row).performClick();
        // The click starts the dialog screen. Its intent is used both to open it here and to route
        // the result back.
        Intent req = shadowOf(info).getNextStartedActivity();
        DialogSettingLock dialog = open(DialogSettingLock.class, req);
        edit.accept(dialog);
        dialog.findViewById(R.id.btn_complete).performClick();
        // enterPin reads the latest popup, so it has to come after the result that makes the
        // screen ask for the PIN.
        shadowOf(info).receiveResult(req, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        enterPin(PIN);
    }

    @Test
    public void closeTimeAndModeAreChangedOnTheLock() throws Exception {
        LockSettingInforActvity info = open(LockSettingInforActvity.class, new Intent().putExtra("session", session));
        // The lock id appearing shows the settings were read from the lock before any edit.
        waitFor(() -> row(info, R.id.tvLockId).equals("12345678"));
        change(info, R.id.tvLockCloseTime, dialog -> {
            SeekBar bar = dialog.findViewById(R.id.seek_bar);
            bar.setProgress(1); // the close time never goes below 3 seconds
            assertEquals(3, bar.getProgress());
            bar.setProgress(20);
            assertTrue(((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString().endsWith("20 S"));
        });
        waitFor(() -> row(info, R.id.tvLockCloseTime).equals("20s"));

        change(info, R.id.tvLockPattern, dialog -> ((RadioButton) dialog.findViewById(R.id.redioPattern1)).setChecked(true));
        waitFor(() -> row(info, R.id.tvLockPattern).equals(info.getString(R.string.lock_config_common_model2_key)));
        // Changing the mode leaves the earlier close time as it was.
        assertEquals("20s", row(info, R.id.tvLockCloseTime));
        // This reads the settings back from the lock itself, not from the screen.
        assertTrue(first(LockHelper.instance().getLockSettingInfo(session)).toUpperCase().endsWith("010514"));
    }

    @Test
    public void configShowsTheLatchAsTheLockReportsIt() throws Exception {
        LockConfigActivity config = open(LockConfigActivity.class, new Intent());
        // without a config the screen asks the call screen for one, and shows what comes back
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i ->
                "com.belvilix.wecsee.activities.notify.LockConfigActivity.GET_LOCK_CONFIG".equals(i.getAction())));
        // Unlocking once makes the lock's config report the latch as unlocked.
        first(LockHelper.instance().toUserLock(session, first(LockHelper.instance().getRandomDigit(session, PIN)), "01"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.belvilix.wecsee.activities.notify.LockConfigActivity.LOCK_CONFIG")
                .putExtra("obj", first(LockHelper.instance().getLockConfiginfor(session))));
        waitFor(() -> row(config, R.id.uivUnLocked).equals(config.getString(R.string.lock_add_xieshe_unlocked)));
        // The id is shown in decimal, so 0x12345678 reads as 305419896.
        assertEquals(String.valueOf(0x12345678), row(config, R.id.uivId));
    }

    @Test
    public void remoteUnlocksAreAllInTheOpenRecords() throws Exception {
        // Seven remote unlocks fill the records with entries of that kind.
        for (int i = 0; i < 7; i++)
            first(LockHelper.instance().toUserLock(session, first(LockHelper.instance().getRandomDigit(session, PIN)), "01"));
        // the record count the lock reports with its first page (after 12 characters and the page's item count)
        int total = Integer.parseInt(first(LockHelper.instance().getLockRecordList("0001", session)).substring(14, 18), 16);
        LockRecordActvity records = open(LockRecordActvity.class, new Intent().putExtra("session", session));
        List<LockOpenUserBean> shown = rows(records.findViewById(R.id.recyclerView));
        // Four hex characters give the total, so "0007" would be 7. The list must reach exactly
        // that many rows.
        waitFor(() -> shown.size() == total);
        assertEquals(records.getString(R.string.lock_remote_unlock), shown.get(0).getKeyType());
        // The record time begins with a four-digit year in the 2000s.
        assertTrue(shown.get(0).getTime().startsWith("20"));
    }
}

package com.belvilix.wecsee.talk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.application.commands.DevHelper;
import com.belvilix.R;
import com.belvilix.server.CloudServer;
import com.belvilix.wecsee.activities.notify.BellFaceTalkActivity;
import com.belvilix.wecsee.activities.notify.SettingActivity;
import com.belvilix.wecsee.services.GuardService;
import com.belvilix.wecsee.services.PushService;
import com.ralrilor.netlib.config.AccountConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Upkeep of a bound doorbell: its firmware update from the settings screen, the push service after a boot and with the screen off. */
@RunWith(RobolectricTestRunner.class)
public class DeviceUpkeepTest {

    @After
    public void close() {
        // Each test ends every screen it opened and stops its server.
        Bound.closeAll();
    }

    /**
     * True while the latest dialog is showing and contains a view whose text equals the string
     * res.
     */
    private static boolean dialogSays(int res) {
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && TalkJobsTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                RuntimeEnvironment.getApplication().getString(res)) != null;
    }

    @Test
    public void firmwareUpdateFromSettings() throws Exception {
        BellFaceTalkActivity call = TalkJobsTest.call("04");
        CloudServer.deviceOnline("DB0000000002", "04", "db_b20240301_v1.0.3");   // another doorbell of its type, on the other chip, runs newer firmware
        SettingActivity s = TalkJobsTest.settings(call);
        // once the cloud named a newer build, the firmware row offers it
        assertTrue(Bound.until(() -> {
            // Clicked on every round, because a click made before the cloud names the newer build
            // offers nothing.
            s.findViewById(R.id.uiv_firmware).performClick();
            return dialogSays(R.string.firmware_update_has_new_version);
        }));
        // The tips view marks that an update is on offer.
        assertEquals(View.VISIBLE, s.findViewById(R.id.tips_view).getVisibility());
        TalkJobsTest.answer(s.getString(R.string.sure));
        assertTrue(Bound.until(() -> dialogSays(R.string.device_update_success)));
        TalkJobsTest.answer(s.getString(R.string.sure));
        assertTrue(s.isFinishing());
        // After the success dialog the screen closes with UPGRADE_SUCCESSFUL as its result.
        assertEquals(SettingActivity.UPGRADE_SUCCESSFUL, shadowOf(s).getResultCode());

        // the device now runs the new build: the screen shows it and offers no update
        SettingActivity again = TalkJobsTest.settings(call);
        // The version row is built from the build name the device now reports, in the form
        // v<version>(build<digits>).
        assertEquals("v1.0.3(build20240301)", TalkJobsTest.text(again, R.id.tv_version));
        String latest = again.getString(R.string.device_is_already_the_latest_version);
        assertTrue(Bound.until(() -> {
            again.findViewById(R.id.uiv_firmware).performClick();
            return latest.equals(ShadowToast.getTextOfLatestToast());
        }));
        // With nothing newer on offer, the tips view is gone.
        assertEquals(View.GONE, again.findViewById(R.id.tips_view).getVisibility());

        // a newer build that comes out later is offered
        CloudServer.deviceOnline("DB0000000003", "04", "db_b20240601_v1.0.4");
        shadowOf(Looper.getMainLooper()).idle();   // clicks take again once the last one's debounce is over
        SettingActivity later = TalkJobsTest.settings(call);
        // A newer build is offered with no click: the tips view shows by itself.
        assertTrue(Bound.until(() -> later.findViewById(R.id.tips_view).getVisibility() == View.VISIBLE));
    }

    @Test
    public void bootStartsThePushServiceOfALoggedInUser() {
        Application app = RuntimeEnvironment.getApplication();
        AccountConfig.setLogout(false);   // as LoginPresenter leaves it
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // 1.5 s of looper time lets whatever the boot receiver posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(PushService.class.getName(), started.getComponent().getClassName());

        AccountConfig.setLogout(true);    // as logging out leaves it
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // When the user is logged out, a boot starts no service at all.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void screenOffRaisesTheGuardThatStopsItself() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bound.bind("04");
        DevHelper.instance().devDeInitMess(); // a push channel left open by screens of earlier tests
        ServiceController<PushService> push = Robolectric.buildService(PushService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AtomicReference<Intent> started = new AtomicReference<>();
        // getNextStartedService takes the intent off the queue. The first one found is therefore
        // kept and never overwritten by a later null.
        assertTrue(Bound.until(() -> started.get() != null
                || started.compareAndSet(null, shadowOf(app).getNextStartedService()) && started.get() != null));
        assertEquals(GuardService.class.getName(), started.get().getComponent().getClassName());

        // Started with flags 0 and start id 1, as the system would start it.
        GuardService guard = Robolectric.buildService(GuardService.class).create().startCommand(0, 1).get();
        assertTrue(Bound.until(() -> shadowOf(guard).isStoppedBySelf()));
        assertTrue(shadowOf(guard).isForegroundStopped());
        // When the guard stops itself, it leaves the foreground and removes its notification.
        assertTrue(shadowOf(guard).getNotificationShouldRemoved());
        push.destroy();
    }
}

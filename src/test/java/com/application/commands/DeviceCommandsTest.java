package com.application.commands;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.application.Native;
import com.application.bean.DeviceConfig;
import com.application.bean.DeviceRecord;
import com.application.bean.PushInfo;
import com.application.utils.PushUtils;

import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device-command library against the stand-in device (stubs/native), through its own calls and
 * Observables.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceCommandsTest {

    /**
     * Set by connect() to the positive id from devConnect; every test uses it.
     */
    private int session;

    /** Runs the main looper until the Observable has ended, and returns what it gave. */
    private static <T> TestObserver<T> run(Observable<T> o) throws InterruptedException {
        // Polls up to 500 times 10 ms (about 5 s), idling the main looper each time so work posted
        // there can run. On timeout the observer comes back unterminated.
        TestObserver<T> t = o.test();
        for (int i = 0; i < 500 && !t.isTerminated(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return t;
    }

    private static <T> T first(Observable<T> o) throws InterruptedException {
        // Fails on an error. get(0) throws when nothing was emitted, including after a timeout.
        TestObserver<T> t = run(o);
        t.assertNoErrors();
        return t.values().get(0);
    }

    @Before
    public void connect() throws Exception {
        // P2P is set up before connecting; disconnect() tears down in reverse order.
        assertTrue(first(DevHelper.instance().devInitP2P("init-key")));
        session = first(DevHelper.instance().devConnect("P04-DB0000000001-RRYPO"));
        assertTrue(session > 0);
    }

    @After
    public void disconnect() {
        DevHelper.instance().devDisconnect(session);
        DevHelper.instance().devDeInitP2P();
        DevHelper.instance().devDeInitMess();
    }

    @Test
    public void settingReadsBackInDeviceConfig() throws Exception {
        assertTrue(first(DevHelper.instance().devSetVideoFlip(session, true)));
        assertTrue(first(DevHelper.instance().devSetIRStatus(session, DevHelperCode.STATUS.IR_HIGH_SENSE)));

        DeviceConfig config = first(DevHelper.instance().devGetConfigInfo(session));
        // A flip set to true reads back as the string "1".
        assertEquals("1", config.getVideoFlip());
        assertEquals(DevHelperCode.STATUS.IR_HIGH_SENSE, config.getInfrared());
        assertTrue(first(DevHelper.instance().devCheckSdcardStatus(session)));
    }

    @Test
    public void ringIsPushedAndRecordedOnSdCard() throws Exception {
        assertEquals(0, DevHelper.instance().devInitMess("127.0.0.1", "<REQ><userId>7</userId></REQ>"));
        Integer type = new Integer(0);
        String msg = DevHelper.instance().devMessHandle("<REQ><userId>7</userId></REQ>", type);
        PushInfo push = PushUtils.doOnBellParseXMLWithPull(msg);
        assertEquals(DevHelperCode.MsgType.DOOR_RING, type.toString());
        assertEquals("DB0000000001", push.getDevId());   // the serial in the DID it connected

        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        List<DeviceRecord> records = first(DevHelper.instance().devGetSdcardRecord(today, session));
        assertEquals(1, records.size());
        assertEquals(3, records.get(0).getType());
        int frames = first(DevHelper.instance().devGetBytesFromSdcard(today + "/" + records.get(0).getVideoName(), session, session));
        assertTrue(frames > 0);
        // plays the recording's last tenth: small 320x240 frames (code 0), then the end (-1)
        DevHelper.instance().devSetSeekBar(session, session, 90);
        // 1280 * 720 * 2 = 1,843,200 bytes, well above the 320x240 frames this recording gives.
        ByteBuffer buffer = ByteBuffer.allocateDirect(1280 * 720 * 2);
        long codec = first(DevHelper.instance().devInitSdcardPlay());
        int code;
        int played = 0;
        while ((code = DevHelper.instance().devGetVideoFrameSdcard(buffer, codec, session, session)) == 0) {
            played++;
        }
        assertEquals(-1, code);
        // Integer division: 95 frames after the 90% seek would give 9 played.
        assertEquals(frames / 10, played);
        // Each decoder from devInitSdcardPlay is released after use.
        DevHelper.instance().devRecycleSdcardPlay(codec);

        assertTrue(first(DevHelper.instance().devFormatSdcard(session)));
        // After formatting, today's list is empty.
        assertEquals(0, first(DevHelper.instance().devGetSdcardRecord(today, session)).size());
    }

    @Test
    public void lockUserIsAddedListedAndDeleted() throws Exception {
        String key = first(LockHelper.instance().getRandomDigit(session, "123456"));
        assertFalse(key.isEmpty());
        String added = first(LockHelper.instance().addUserLock("Ann", key, "", "2401011200-9912312359", "ffffff", "fe", "01", session));
        // The lock reply must parse as a command and also pass judge2.
        assertTrue(Code.praseCommand(added) && Code.judge2(added));

        String listed = first(LockHelper.instance().getLockUserList(JavaHex.hexInt(1), session));
        assertTrue(Code.praseCommand(listed) && Code.judge2(listed));
        // The name field is 16 hex characters (8 bytes) from offset 24, padded with zero bytes
        // that are dropped before decoding.
        assertEquals("Ann", JavaHex.hexStringToString(listed.substring(24, 40).replace("00", "")));
        // The list gives back the part of the range before "-" at hex offset 42.
        assertEquals("2401011200", listed.substring(42, 52));

        String deleted = first(LockHelper.instance().deteleUserInfornation(session, key, "Ann"));
        assertTrue(Code.praseCommand(deleted) && Code.judge(deleted));
        // Once the user is deleted, the list query no longer passes judge2.
        assertFalse(Code.judge2(first(LockHelper.instance().getLockUserList(JavaHex.hexInt(1), session))));
    }

    @Test
    public void wifiSetupAndSerialNumber() throws Exception {
        assertTrue(first(DevHelper.instance().devWifiSetup("Home", "secret", "127.0.0.1")));
        assertEquals(Integer.valueOf(0), first(NativeCommands.instance().WifiSetup("Home", "secret", "127.0.0.1")));
        assertFalse(first(DevHelper.instance().devGetSN()).isEmpty());
    }

    @Test
    public void commandsWithoutSessionFail() throws Exception {
        // session + 100 was never connected. The calls fail differently: an error, an empty reply,
        // and a battery of 0, while the live session reads 100.
        run(DevHelper.instance().devGetConfigInfo(session + 100)).assertError(Throwable.class);
        assertEquals("", first(DevHelper.instance().devSendCommand('6', "1", session + 100)));
        assertEquals(Integer.valueOf(0), first(DevHelper.instance().devGetBattery(session + 100)));
        assertEquals(100, (int) first(DevHelper.instance().devGetBattery(session)));
    }

    @Test
    public void lockRefusesUnknownUser() throws Exception {
        String key = first(LockHelper.instance().getRandomDigit(session, "123456"));
        String deleted = first(LockHelper.instance().deteleUserInfornation(session, key, "Nobody"));
        assertTrue(Code.praseCommand(deleted));
        assertFalse(Code.judge(deleted));
        assertEquals("1", first(NativeCommands.instance().sendCommand('R', "Nobody", session)));
        assertNotNull(Native.GetDeviceSN());
    }
}

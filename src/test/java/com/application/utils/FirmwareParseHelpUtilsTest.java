package com.application.utils;

import static org.junit.Assert.assertEquals;

import com.application.bean.DeviceRecord;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * What the device sends: record lists by file name, and firmware version strings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FirmwareParseHelpUtilsTest {

    @Test
    public void recordNamesGiveTypeAndTime() throws Exception {
        // By name: LOCK gives type 4 with the two digits after it as lock type (03 gives 3); MSG
        // gives type 3 with msg type (05 gives 5); IR gives 1; a bare time gives 0. The six digits
        // after the prefix are the time, and the text after them is ignored. notes.txt is dropped,
        // so five names give four records.
        List<DeviceRecord> records = FirmwareParseHelpUtils.parseXMLWithPullDeviceRecord("<list>"
                + "<fn>LOCK03120000%C4%E3.264</fn><fn>MSG05120500.264</fn><fn>IR130000.264</fn>"
                + "<fn>140000.264</fn><fn>notes.txt</fn></list>");

        assertEquals(4, records.size());
        assertEquals(4, records.get(0).getType());
        assertEquals(3, records.get(0).getLockType());
        assertEquals("120000", records.get(0).getDateTime());
        assertEquals(3, records.get(1).getType());
        assertEquals(5, records.get(1).getMsgType());
        assertEquals("120500", records.get(1).getDateTime());
        assertEquals(1, records.get(2).getType());
        assertEquals("130000", records.get(2).getDateTime());
        assertEquals(0, records.get(3).getType());
    }

    @Test
    public void v300ListSkipsTempFilesAndKeepsTimeBeforeUnderscore() throws Exception {
        // _temp files are dropped. THEFT gives type 2, and .265 is accepted. The time is the part
        // before "_", while the video name keeps "_30".
        List<DeviceRecord> records = FirmwareParseHelpUtils.parseXMLV300DeviceRecord("<list>"
                + "<fn>150000_THEFT.265</fn><fn>160000_temp.264</fn><fn>170000_30.264</fn></list>");

        assertEquals(2, records.size());
        assertEquals(2, records.get(0).getType());
        assertEquals("150000", records.get(0).getDateTime());
        assertEquals("170000_30", records.get(1).getVideoName());
    }

    @Test
    public void v300ListKeepsANameWithoutUnderscore() throws Exception {
        // A name without "_" is kept whole, without its extension.
        List<DeviceRecord> records = FirmwareParseHelpUtils.parseXMLV300DeviceRecord("<list>"
                + "<fn>150000_THEFT.265</fn><fn>170000.264</fn></list>");

        assertEquals(2, records.size());
        assertEquals("170000", records.get(1).getVideoName());
    }

    @Test
    public void firmwareVersionsForDisplay() {
        // Versions are shown with a lowercase "v". A bare number gets one too, and an IPC name
        // without a V part gives "". The build number goes in brackets after the version.
        assertEquals("v1.2.3", FirmwareParseHelpUtils.parseVersion("ipc_cam_v1.2.3.bin"));
        assertEquals("v7", FirmwareParseHelpUtils.parseVersion("7"));
        assertEquals("v2.1(build20240101)", FirmwareParseHelpUtils.newIPCVersion("IPC_B20240101_V2.1"));
        assertEquals("", FirmwareParseHelpUtils.newIPCVersion("ipc_b2024"));
        assertEquals("v3.0(build12)", FirmwareParseHelpUtils.newMLVersion("ml_12v3.0.bin"));
    }
}

/*
 * Turns device replies into app objects and display strings. It pull-parses a settings XML into a
 * DeviceConfig and file-list XML into DeviceRecord lists, and it rewrites raw firmware version
 * strings into labels such as v1.2 or v1.2(build123). Each parser walks events until END_DOCUMENT,
 * acts only on START_TAG, and reads a tag's text with nextText. The record parsers take the type
 * and date-time from markers in each file name.
 */
package com.application.utils;

import android.util.Log;

import com.application.bean.DeviceConfig;
import com.application.bean.DeviceRecord;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class FirmwareParseHelpUtils {

    /**
     * Matches each start tag name to one DeviceConfig setter and stores its text as a string.
     * Unknown tags are skipped, and a repeated tag overwrites the earlier value. A parse error is
     * only logged, so the caller gets a config filled up to the point of failure rather than an
     * exception.
     */
    public static DeviceConfig parseXMLWithPull(String xmlData) {   // 参数、设置参数返回结果数据
        DeviceConfig deviceConfig = new DeviceConfig();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlData));
            int eventType = xmlPullParser.getEventType();
            String nodeName = "";
            while (eventType != XmlPullParser.END_DOCUMENT) {
                nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG: {
                        if ("f".equals(nodeName)) {
                            // nextText leaves the parser on the matching end tag, so the next() at
                            // the bottom of the loop moves past it; an element with child tags
                            // makes nextText throw, which ends the parse through the catch below.
                            deviceConfig.setSdcardFree(xmlPullParser.nextText());
                        } else if ("t".equals(nodeName)) {
                            deviceConfig.setSdcardTotal(xmlPullParser.nextText());
                        } else if ("PIR".equals(nodeName)) {
                            deviceConfig.setInfrared(xmlPullParser.nextText());
                        } else if ("VERSION".equals(nodeName)) {
                            deviceConfig.setVersion(xmlPullParser.nextText());
                        } else if ("LOCALIP".equals(nodeName)) {
                            deviceConfig.setLocalIp(xmlPullParser.nextText());
                        } else if ("LOCALMAC".equals(nodeName)) {
                            deviceConfig.setLocalMac(xmlPullParser.nextText());
                        } else if ("MCUVERSION".equals(nodeName)) {
                            deviceConfig.setMcuVersion(xmlPullParser.nextText());
                        } else if ("SPEAKTYPE".equals(nodeName)) {
                            deviceConfig.setSpeakType(xmlPullParser.nextText());
                        } else if ("RECORDTIME".equals(nodeName)) {
                            deviceConfig.setRecordTime(xmlPullParser.nextText());
                        } else if ("VIDEOFLIP".equals(nodeName)) {
                            deviceConfig.setVideoFlip(xmlPullParser.nextText());
                        } else if ("GREYCOLOR".equals(nodeName)) {
                            deviceConfig.setGreyColor(xmlPullParser.nextText());
                        } else if ("AUDIOVOL".equals(nodeName)) {
                            deviceConfig.setAudioVol(xmlPullParser.nextText());
                        } else if ("WLED".equals(nodeName)) {
                            deviceConfig.setWled(xmlPullParser.nextText());
                        } else if ("DEVLED".equals(nodeName)) {
                            deviceConfig.setDevled(xmlPullParser.nextText());
                        } else if ("WIFILED".equals(nodeName)) {
                            deviceConfig.setWifiled(xmlPullParser.nextText());
                        } else if ("DEV_LANG".equals(nodeName)) {
                            deviceConfig.setLanguage(xmlPullParser.nextText());
                        } else if ("VIDEO_BITRATE".equals(nodeName)) {
                            deviceConfig.setVideoPriority(xmlPullParser.nextText());
                        } else if ("DEV_ONLINE_TIME".equals(nodeName)) {
                            deviceConfig.setWorkHours(xmlPullParser.nextText());
                        } else if ("SNAP_COUNT".equals(nodeName)) {
                            deviceConfig.setScreenshotCount(xmlPullParser.nextText());
                        } else if ("HUMAN_DETECTION".equals(nodeName)) {
                            deviceConfig.setHunanNature(xmlPullParser.nextText());
                        } else if ("THEFT".equals(nodeName)) {
                            deviceConfig.setTheft(xmlPullParser.nextText());
                        } else if ("VERSION".equals(nodeName)) {
                            deviceConfig.setVersion(xmlPullParser.nextText());
                        }
                        break;
                    }
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return deviceConfig;
    }

    /**
     * Keeps the last underscore part minus its last four characters: a_b_v1.2.3.bin gives v1.2.3.
     * Null or empty input, fewer than three parts, or a last part of five characters or fewer
     * gives an empty string; input without an underscore gets a v prefix, so 1.0 gives v1.0.
     */
    public static String parseVersion(String version) {

        String str = "";
        if (version != null && !version.equals("")) {
            if (version.contains("_")) {
                String[] strs = version.split("_");
                if (strs.length > 2 && strs[strs.length - 1].length() > 5)
                    str = strs[strs.length - 1].substring(0, strs[strs.length - 1].length() - 4);
            } else {
                str = "v" + version;
            }
        }
        return str;
    }

    /**
     * Cuts from the last lowercase v, and when that tail contains bin drops its last four
     * characters, so fw_v2.1.bin gives v2.1; otherwise the whole input is returned. Input without
     * a lowercase v gets a v prefix, and null or empty input gives an empty string.
     */
    public static String newParseVersion(String version) {
        String v = "";
        if (version != null && !version.equals("")) {
            if (version.contains("v")) {
                String version1 = version.substring(version.lastIndexOf("v"));
                if (version1.contains("bin"))
                    v = version1.substring(0, version1.length() - 4);
                else
                    v = version;
            } else {
                v = "v" + version;
            }
        }
        return v;
    }

    /**
     * 截取IPC版本号
     */
    public static String newIPCVersion(String version) {
        String v = "";
        // Null gives an empty string, as does empty input through the check below.
        if (version == null)
            return v;
        // Lowercasing lets _b match in either case, and the lowercased text is what is returned
        // when no _b is present, so IPC_V1 gives ipc_v1.
        String refactoringVersion = version.toLowerCase();
        if (!refactoringVersion.equals("")) {
            if (refactoringVersion.contains("_b")) {
                // The text after the first _b is split into build then version: ipc_b123_v1.0
                // gives 123_v1.0, parts 123 and v1.0, and the label v1.0(build123); any parts past
                // the second are ignored.
                String resultString = refactoringVersion.substring(refactoringVersion.indexOf("_b") + 2);
                LogUtil.i("String:" + resultString);
                if (resultString.contains("_")) {
                    String[] resultStrings = resultString.split("_");
                    String str1 = resultStrings[1];
                    String str2 = resultStrings[0];
                    refactoringVersion = str1 + "(build" + str2 + ")";
                    LogUtil.i("String:s1 " + refactoringVersion);
                } else {
                    // A remainder with no underscore, such as the one from ipc_b123, gives an
                    // empty string rather than the input.
                    return v;
                }
            }
            v = refactoringVersion;
        }
        return v;
    }

    /**
     * ML版本号
     */
    public static String newMLVersion(String verision) {
        String v = "";
        if (verision != null && !verision.equals("")) {
            if (verision.contains("_")) {
                //截取最后一部分作为设备显示版本
                String strs = verision.substring(verision.lastIndexOf("_") + 1);
                LogUtil.i("strs :" + strs);
                // A last part with no lowercase v leaves v empty, so an empty string is returned.
                if (strs.contains("v")) {
                    // The build is the text before the last v, and a leading v is skipped only
                    // when another v follows, so both 123v1.2.bin and v123v1.2.bin give build 123.
                    String str1 = "";
                    //以v开头时跳过首字符
                    if (strs.startsWith("v") && strs.lastIndexOf("v") > 0) {
                        // A part like "v1.bin" with a single "v" takes the branch below and gets
                        // an empty build.
                        str1 = strs.substring(1, strs.lastIndexOf("v"));
                    } else {
                        str1 = strs.substring(0, strs.lastIndexOf("v"));
                    }
                    LogUtil.i("str1 :" + str1);
                    String str2 = strs.substring(strs.lastIndexOf("v"));
                    LogUtil.i("str2 :" + str2);
                    // A tail without .bin returns the whole original input unchanged.
                    if (str2.contains(".bin")) {
                        v = str2.substring(0, str2.length() - 4) + "(build" + str1 + ")";
                        LogUtil.i("version :" + v);
                    } else {
                        v = verision;
                    }
                }
            } else {
                v = "v" + verision;
            }
        }
        return v;
    }

    /**
     * 解析设备录像列表
     */
    public static List<DeviceRecord> parseXMLWithPullDeviceRecord(String xmlData) throws Exception {
        // Unlike parseXMLWithPull, parser errors and any NumberFormatException or decoding error
        // from the file-name fields propagate to the caller, so one malformed LOCK or MSG name
        // loses the whole list.
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = factory.newPullParser();
        xmlPullParser.setInput(new StringReader(xmlData));
        int eventType = xmlPullParser.getEventType();
        String nodeName = "";
        List<DeviceRecord> mapImage = new ArrayList<>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            nodeName = xmlPullParser.getName();
            switch (eventType) {
                // 开始解析某个节点
                case XmlPullParser.START_TAG: {
                    if ("fn".equals(nodeName)) {
                        String parserString = xmlPullParser.nextText();
                        // Only fn texts ending in 264 become records. The type comes from the
                        // first marker found in the order LOCK, MSG, THEFT, IR, CRY, giving codes
                        // 4, 3, 2, 1 and 14, or 0 when there is none.
                        if (parserString != null && parserString.endsWith("264")) {
                            DeviceRecord deviceRecord = new DeviceRecord();
                            // getFileNameNoEx drops everything from the last dot, so the fields
                            // below are read from the name without its extension.
                            deviceRecord.setVideoName(getFileNameNoEx(parserString));
                            if (parserString.contains("LOCK")) {
                                // replace removes every LOCK. When nine or more characters remain,
                                // two digits give the lock type, the next six the date-time, and
                                // the rest, URL-decoded as GB2312, the lock name:
                                // LOCK01123456abc.264 gives type 1, date-time 123456 and name abc.
                                // Shorter names keep type 4 with no details.
                                String strLockDetail = deviceRecord.getVideoName().replace("LOCK", "");
                                if (strLockDetail != null && strLockDetail.length() >= 9) {
                                    deviceRecord.setLockType(Integer.parseInt(strLockDetail.substring(0, 2)));
                                    deviceRecord.setDateTime(strLockDetail.substring(2, 8));
                                    deviceRecord.setLockName(URLDecoder.decode(strLockDetail.substring(8), "gb2312"));
                                }
                                deviceRecord.setType(4);
                            } else if (parserString.contains("MSG")) {
                                String strMsgDetail = deviceRecord.getVideoName().replace("MSG", "");
                                // More than six characters are needed: the first two digits give
                                // the message type and the rest the date-time, so MSG02123456
                                // gives type 2 and date-time 123456.
                                if (strMsgDetail != null && strMsgDetail.length() > 6) {
                                    deviceRecord.setMsgType(Integer.parseInt(strMsgDetail.substring(0, 2)));
                                    deviceRecord.setDateTime(strMsgDetail.substring(2));
                                }
                                deviceRecord.setType(3);
                            } else if (parserString.contains("THEFT")) {
                                deviceRecord.setType(2);  // 防盗视频
                                // For THEFT, IR and CRY, the date-time is the name with the marker
                                // removed.
                                String dateTime = deviceRecord.getVideoName().replace("THEFT", "");
                                deviceRecord.setDateTime(dateTime);
                            } else if (parserString.contains("IR")) {
                                deviceRecord.setType(1);  // 红外视频
                                String dateTime = deviceRecord.getVideoName().replace("IR", "");
                                deviceRecord.setDateTime(dateTime);
                            } else if (parserString.contains("CRY")) {
                                deviceRecord.setType(14);  // 哭声视频
                                String dateTime = deviceRecord.getVideoName().replace("CRY", "");
                                deviceRecord.setDateTime(dateTime);
                            } else {
                                deviceRecord.setType(0);  // 普通视频
                                deviceRecord.setDateTime(deviceRecord.getVideoName());
                            }
                            mapImage.add(deviceRecord);
                        }

                    }
                    break;
                }
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }
        Log.i("nodeName", "parseXMLWithPullDeviceRecord: mapImage:" + mapImage.size());
        return mapImage;
    }

    /**
     * Accepts .264 and .265 names without "temp". The date-time is the part before the first
     * underscore, or the whole name when it has none.
     */
    public static List<DeviceRecord> parseXMLV300DeviceRecord(String xmlData) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser xmlPullParser = factory.newPullParser();
        xmlPullParser.setInput(new StringReader(xmlData));
        int eventType = xmlPullParser.getEventType();
        String nodeName = "";
        List<DeviceRecord> mapImage = new ArrayList<>();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            nodeName = xmlPullParser.getName();
            switch (eventType) {
                // 开始解析某个节点
                case XmlPullParser.START_TAG: {
                    if ("fn".equals(nodeName)) {
                        String parserString = xmlPullParser.nextText();
                        //过滤 带 .264 / .265 & 排除temp
                        if (parserString != null && (parserString.endsWith("264") || parserString.endsWith("265")) && !parserString.contains("temp")) {
                            DeviceRecord deviceRecord = new DeviceRecord();
                            // For 123_45_IR.264 the parts are 123, 45 and IR.264, giving date-time
                            // 123 and type 1; the logged second part is guarded because a name may
                            // have no underscore.
                            String strs[] = parserString.split("_");
                            LogUtil.i("time:" + strs[0]);
                            LogUtil.i("Secord:" + (strs.length > 1 ? strs[1] : ""));
                            // The stored name keeps its underscores and markers and loses every
                            // .264 and .265, so the example above becomes 123_45_IR.
                            deviceRecord.setVideoName(parserString.replace(".264", "").replace(".265", ""));
                            // LOCK and MSG get no handling here; markers are checked in the order
                            // THEFT, IR, CRY, and the type codes match those of the older parser.
                            if (parserString.contains("THEFT")) {
                                deviceRecord.setType(2);  // 防盗视频
                                deviceRecord.setDateTime(strs[0]);
                            } else if (parserString.contains("IR")) {
                                deviceRecord.setType(1);  // 红外视频
                                deviceRecord.setDateTime(strs[0]);
                            } else if (parserString.contains("CRY")) {
                                deviceRecord.setType(14);  // 哭声视频
                                deviceRecord.setDateTime(strs[0]);
                            } else {
                                deviceRecord.setType(0);  // 普通视频
                                deviceRecord.setDateTime(strs[0]);
                            }
                            mapImage.add(deviceRecord);
                        }

                    }
                    break;
                }
                default:
                    break;
            }
            eventType = xmlPullParser.next();
        }
        Log.i("nodeName", "parseXMLWithPullDeviceRecord: mapImage:" + mapImage.size());
        return mapImage;
    }

    /**
     * Cuts at the last dot, so a.b.264 gives a.b; a null or empty name, or one with no dot, is
     * returned as it is.
     */
    private static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }
}

/*
 * Builds and checks the hex-string frames exchanged with devices, in two formats. An F5 frame is
 * header, a byte-sum checksum over length, type and payload, then length, type and payload. An FB
 * frame is header, length, type, payload and a trailing one-byte XOR of everything before it.
 * getCommand and getCommandQiXin assemble frames from the command constants, and praseCommand and
 * praseCommandQiXin recompute the JavaHex checksum to accept or reject received text. The judge
 * methods read a result byte at a fixed position, and no member keeps state between calls.
 */
package com.application.commands;

import android.text.TextUtils;

import com.application.utils.LogUtil;

import java.util.ArrayList;
import java.util.Random;

public class Code {

    public static final int LOCK_USER_REGISTER = 0x51;   //添加锁用户
    public static final int DETELE_LOCK_USER = 0x52;    //删除锁用户
    public static final int FORMAT_SD_CARD = 0x51;    //格式化SD卡
    public static final int FORMAT_SD_CARD_OLD_DEV = 0x45;    //格式化SD卡
    public static final int SECURITY = 0x3a;    ///防拆报警，上报
    public static final int INFRARED = 0x37;       ///红外报警功能
    public static final int CMD_GET_BATTERY = 0x36;       ///获取电池电量
    public static final int UNLOCKING_DEVTYPE3 = 0x33;        //下发开锁指令
    public static final int LOCK_UPDATE_USERNAME = 0x28;        //修改锁用户名
    public static final int OPEN_LOCK_RECORD = 0x27;        //开锁记录
    public static final char NEW_COMMAND = 16;        //新指令R
    public static final int GET_CHALLENGE_QIXIN = 0x25;        //新指令R
    public static final int LOCK_QIXIN = 0x26;        //新指令R
    public static final int GET_LOCK_UPDATE_RECORD = 0x25;        //开锁记录
    public static final int TO_UPGRADE_THE_FIRMWARE = 0x34;        // 手机APP发送升级固件  开始发数据包
    /**
     * The Integer constants can be passed straight to getCommand; 185 fits a byte only as
     * unsigned, and byteValue plus byte2Hex render it as b9.
     */
    public static final Integer GET_CHALLENGE = 185;              //获取挑战码
    public static final Integer TIME_SYNCHRONIZATION = 18;        // 校准时间
    public static final Integer LOCK_CONFIG = 19;                 // 锁配置 管理员密码
    public static final int GET_LOCK_CONFIG = 25;//获取锁配置
    public static final Integer LOCK = 22;                        // 锁
    public static final Integer LOCK_USER = 23;                   //锁用户
    public static final Integer REMOTE_LOCK = 24;                 ///远程锁
    public static final Integer REMOTE_KEY_DISTRIBUTION = 26;    //远程密钥分发
    public static final int GET_ERROR = 0x1b;//锁错误
    public static final int GET_USERLIST = 0x1e;        //获取用户列表
    public static final int UPDATE_LOCK_USER = 0x1f;        //下发修改用户指令
    public static final int GET_LOCK_DETELE = 0x20;        //下发删除用户指令
    public static final int CMD_PLAY_VOICE = 49;        //开始对讲
    public static final int CMD_LAWY_START_SEND_VIDEO = 0x30;        //接收开始发视频
    public static final int CMD_LAWY_STOP_SEND_VIDEO = 0x29;        //停止接收视频
    public static final int CMD_STOP_VOICE = 41;        //停止接收音频
    public static final int CMD_LAWY_START_SEND_AUDIO = 0x31;        //接收开始发音频
    public static final int CMD_LAWY_STOP_SEND_AUDIO = 0x32;        //停止接收音频
    public static final int CMD_LAWY_UPGRADE_FIRMWARE = 0x34;        //升级固件
    public static final int CMD_LAWY_GET_BATTERY_VAL = 0x36;        //获取电池电量
    public static final int CMD_LAWY_SET_PIR_ONOFF = 0x37;        //PIR开关
    public static final int CMD_LAWY_SET_THEFT_ONOFF = 0x3A;        //防盗开关
    public static final int CMD_LAWY_SET_SPEAK_TYPE_ONOFF = 0x3B;        //移动侦测开关
    public static final int CMD_LAWY_SET_AUDIO_VOLUME = 0x3C;        //设置音量
    public static final int CMD_LAWY_SET_VIDEO_FLIP_ONOFF = 0x3D;        //设置镜像反转
    public static final int CMD_LAWY_VIDEO_STREAM_SWITCH = 0x23;        //切换分辨率
    public static final int CMD_LAWY_SET_RECORD_TIME = 0x46;        //设置录像时长
    public static final int CMD_LAWY_SET_GREY_COLOR_TYPE = 0x47;        //设置视频模式
    public static final int CMD_LAWY_GET_LOCAL_INFO = 0x38;
    public static final int CMD_STOP_VIDEO = 50;        //停止接收视频
    public static final int CMD_LAWY_GET_SD_VIDEO_LIST = 80;        //获取sd 录像列表
    public static final int CMD_LAWY_GET_SD_PLAYBACK_FILE = 0x41;        //回放sd 录像
    public static final int CMD_GET_SDCARD = 80;        //储存卡
    public static final int CMD_GET_VIDEO = 48;        //录频数据
    public static final int STOP_SEND_VIDEO = 56;        // 手机APP停止接收视频
    public static final int RANDOM_NUM = 112;    ///随机数
    public static final int JUDGE_PASSWORD = 114; ///判断密码正确与否
    public static final int GET_LOCK_SETINFO = 0x31; ///锁状态
    public static final int SET_LOCK_SETINFO = 0x32; ///锁状态
    public static final int UNLOCKING_COMMON = 113; ///开锁
    public static final int INIT_PUSH = 46; ///推送
    public static final int PAIR_LOCK_COMMON = 67; ///绑定
    public static final int PAIR_LOCK = 0X91; ///绑定
    public static final int UNLOCKING = 0X93; ///开锁
    public static final int UNBUNDLE_LOCK_COMMON = 68; ///解绑
    public static final int UNBUNDLE_LOCK = 0X92; ///解绑
    public static final int HAS433 = 0X90; ///433支持
    public static final int CMD_LAWY_GET_WIFI_RSSI = 0x52;        ///获取wifi信号强度
    public static final int CMD_LAWY_SET_WHITE_LED = 0x53;        ///设置PIR补光灯状态
    public static final int CMD_LAWY_SD_CARD_FORMAT = 0x51;        ///格式化SD卡

    /**
     * 设备设置指令
     */
    public static final int CMD_LAWY_SET_HUMAN_DETECTION = 0x60;        ///人体侦测
    public static final int CMD_LAWY_SET_TIME_ZNOE = 0x61;        ///设置时区
    public static final int CMD_LAWY_SET_VIDEO_BITRATE = 0x57;        ///设置视频比特率
    public static final int CMD_LAWY_SET_ONLINE_TIME = 0x58;        ///设置设备开机时间
    public static final int CMD_LAWY_SET_SNAP_COUNT = 0x59;        ///设置抓拍张数
    public static final int CMD_LAWY_SET_DEV_LANG = 0x56;        ///设置设备语言
    public static final int CMD_LAWY_SET_DEV_LED = 0x54;        ///设置设备指示灯
    public static final int CMD_LAWY_SET_WIFI_LED = 0x55;        ///设置wifi指示灯

    //高错产品指令
    public static final int CMD_LAWY_CONFIG_HC_PARAM = 0x70;        ///配置高错产品参数
    public static final int CMD_LAWY_CONFIG_HC_PWD = 0x71;        ///配置高错产品密码
    public static final int CMD_LAWY_SET_HC_ZONE = 0x72;        ///配置高错产品防区
    public static final int CMD_LAWY_GET_HC_DEV_TYPE = 0x73;        ///获取高错产品类型


    /**
     * Both headers are two uppercase hex characters, matched with startsWith after the received
     * text is uppercased.
     */
    public static final String FRAME_HEADER = "F5";        //帧头
    public static final String FRAME_HEADER_QIXIN = "FB";        //帧头

    /**
     * 随机生成8个互不相同的1-9数字，每个数字前补0
     *
     * @return
     */
    public static String getRandom8() {
        StringBuffer sBuffer = new StringBuffer();
        Random random = new Random();
        String a = "";
        int max = 9;
        int min = 0;
        // Zero is drawn but discarded, so the loop ends once eight of the nine digits 1 to 9 have
        // been kept.
        while (true) {
            // 随机生成0-9之间的一个数
            int ranNum = random.nextInt(max - min + 1) + min;
            a = Integer.toString(ranNum);
            // contains works as a duplicate test because every kept entry is a single character.
            if (!a.equals("0") && !sBuffer.toString().contains(a)) {
                sBuffer.append(a);
            }

            if (sBuffer.length() == 8) {
                break;
            }
        }
        String value = "";
        // Each digit becomes a two-character hex byte from 01 to 09, so the result has 16
        // characters, e.g. digits 31572946 give 0301050702090406.
        for (int i = 0; i < sBuffer.toString().length(); i++) {
            String a2 = "0" + sBuffer.charAt(i);
            value += a2;
        }
        return value;
    }


    /**
     * 组装正确的发出去的消息
     *
     * @param commandType
     * @param param
     * @return
     */
    public static String getCommand(Integer commandType, String... param) {
        return getCommand(commandType, false, param);
    }

    public static String getCommand(Integer commandType, boolean hasWhite, String... param) {

        // A null varargs array is treated as no payload, leaving only header, checksum, length and
        // type.
        if (param == null) {
            param = new String[]{};
        }

        // byteValue keeps the low eight bits and byte2Hex masks them back to 0 to 255, so larger
        // values wrap; the type is written in lowercase.
        String type = byte2Hex(commandType.byteValue());

        // The length counts the param strings plus one for the type, so it matches the byte count
        // only when each param is exactly one byte; two params give 03.
        String length = byte2Hex(Integer.valueOf(param.length + 1).byteValue());

        String content = "";

        for (int i = 0; i < param.length; i++) {
            content += param[i];
        }

        // The checksum covers length, type and payload but not the header; makeChecksum parses
        // either case, so summing before the payload is uppercased gives the same value, and
        // odd-length text makes it return the two-character 00.
        String base = length + type + content;

        String checkSum = JavaHex.makeChecksum(base);

        String white = hasWhite ? " " : "";

        StringBuilder builder = new StringBuilder();

        builder.append(Code.FRAME_HEADER).append(white);
        // For TIME_SYNCHRONIZATION (0x12) with param 05 the base is 021205, its sum 0x19 is
        // rendered 0019, and the frame is F50019021205.
        builder.append(checkSum).append(white);
        builder.append(length).append(white);
        builder.append(type).append(white);
        builder.append(content.toUpperCase());

        return builder.toString();
    }


    //-------------FB帧部分-------------------

    /**
     * 组装FB帧头的发出去的消息
     *
     * @param commandType
     * @param param
     * @return
     */
    public static String getCommandQiXin(Integer commandType, boolean hasWhite, String... param) {

        if (param == null) {
            param = new String[]{};
        }

        String type = byte2Hex(commandType.byteValue());

        // Here the length counts params plus two, not plus one as in the F5 format.
        String length = byte2Hex(Integer.valueOf(param.length + 2).byteValue());

        String content = "";

        for (int i = 0; i < param.length; i++) {
            content += param[i];
        }

        // The XOR spans header, length, type and payload, the same span praseCommandQiXin
        // recomputes; for LOCK_QIXIN (0x26) with param 01, FB^03^26^01 gives df and the frame is
        // FB032601df.
        String checkSum = JavaHex.makeChecksumQiXin(FRAME_HEADER_QIXIN + length + type + content);

        String white = hasWhite ? " " : "";

        StringBuilder builder = new StringBuilder();
        builder.append(Code.FRAME_HEADER_QIXIN).append(white);
        builder.append(length).append(white);
        builder.append(type).append(white);
        builder.append(content.toUpperCase()).append(white);
        builder.append(checkSum);
        return builder.toString();
    }

    /**
     * 判断指令末尾的结果码是否为00
     *
     * @param cmd
     * @return
     */
    public static boolean judge(String cmd) {
        // Only the final byte is read, with no header or checksum check; text shorter than two
        // characters throws.
        String substring = cmd.substring(cmd.length() - 2);
        if (substring.equals("00")) {
            return true;
        }
        return false;
    }

    public static boolean judge2(String cmd) {
        // In an unspaced F5 frame characters 10 and 11 are the first payload byte, after header
        // (0-1), checksum (2-5), length (6-7) and type (8-9); shorter text throws.
        String substring = cmd.substring(10, 12);
        if (substring.equals("00")) {
            return true;
        }
        return false;
    }

    public static boolean judgeQX(String cmd) {
        // In an FB frame the last byte is the XOR checksum, so this reads the byte before it, the
        // last payload byte.
        String substring = cmd.substring(cmd.length() - 4, cmd.length() - 2);
        if (substring.equals("00")) {
            return true;
        }
        return false;
    }

    /**
     * 解析城正确的指令
     *
     * @param command
     * @return
     */
    public static boolean praseCommand(String command) {
        // Uppercasing comes first, so a null command throws while an empty one returns false.
        String T1 = command.toUpperCase();
        if (TextUtils.isEmpty(T1) || !T1.startsWith(Code.FRAME_HEADER)) {
            return false;
        }
        T1 = T1.substring(2);
        // After the header the first four characters are the checksum and the rest is summed
        // again; both sides are uppercased because hexInt produces lowercase, and fewer than four
        // characters after F5 throws.
        String checkSum = T1.substring(0, 4).toUpperCase();
        String realCheckSum = JavaHex.makeChecksum(T1.substring(4)).toUpperCase();
        return checkSum.equals(realCheckSum);

    }

    public static boolean praseCommandQiXin(String command) {
        // Text longer than eight characters loses its first eight before the FB header is looked
        // for, so such input must carry four bytes ahead of the frame.
        if (command.length() > 8) {
            command = command.substring(8);
        }
        String T1 = command.toUpperCase();
        if (TextUtils.isEmpty(T1) || !T1.startsWith(Code.FRAME_HEADER_QIXIN)) {
            return false;
        }
        // The last two characters are the XOR checksum, compared with the XOR of everything before
        // them, header included.
        String afterLrc = T1.substring(T1.length() - 2);
        String beforeLrc = JavaHex.makeChecksumQiXin(T1.substring(0, T1.length() - 2)).toUpperCase();
        LogUtil.i("AfterLrc:" + afterLrc + "  beforeLrc:" + beforeLrc);
        return afterLrc.equals(beforeLrc);
    }

    public static String byte2Hex(byte inByte) {
        StringBuffer sb = new StringBuffer();
        // Masking with 0xFF turns a negative byte into 0 to 255, e.g. -71 becomes b9.
        String stmp = Integer.toHexString(inByte & 0xFF);
        if (stmp.length() == 1) {
            sb.append("0");
        }
        sb.append(stmp);
        return sb.toString();
    }

    public static String[] getReultArray(String resut) {
        // Odd-length text is left-padded with 0 so it splits into whole bytes, e.g. abc gives 0a
        // and bc; spaces are kept and an empty string gives an empty array.
        if (resut.length() % 2 != 0) {
            resut = "0" + resut;
        }
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < resut.length(); i = i + 2) {
            list.add(resut.substring(i, i + 2));
        }

        return list.toArray(new String[list.size()]);
    }
}

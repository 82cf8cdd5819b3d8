/*
 * Maps a device type string to the bind and unbind command codes and holds string constants for
 * feature states, message types, device types and CPU types. Only the two code methods contain
 * logic; the nested classes just hold constants.
 */
package com.application.commands;

public class DevHelperCode {

    //绑定锁
    public static char getBindLockCode(String lock_type) {
        // Defaults to 67, the value of Code.PAIR_LOCK_COMMON; only DevType06 switches to 145,
        // equal to Code.PAIR_LOCK (0x91). Switching on a null string throws NullPointerException.
        char c = (char) 67;
        switch (lock_type) {
            case DevType.DevType06:
                c = (char) 145;
                break;
        }
        return c;
    }

    public static char getUnBindLockCode(String lock_type) {
        // Same pattern for unbinding: 68 matches Code.UNBUNDLE_LOCK_COMMON, and 146 for DevType06
        // matches Code.UNBUNDLE_LOCK (0x92).
        char c = 68;
        switch (lock_type) {
            case DevType.DevType06:
                c = 146;
                break;
        }
        return c;
    }

    /**
     * Several groups reuse the same strings such as 0 and 1, so a raw value is meaningful only
     * alongside the feature it came from.
     */
    public static class STATUS {
        public static final String COMMON_OFF = "0";  //开关 关闭
        public static final String COMMON_ON = "1";  //开关 打开

        public static final String IR_CLOSE = "0"; //红外灵敏度 关闭
        public static final String IR_LOW_SENSE = "1"; //红外灵敏度 低
        public static final String IR_MID_SENSE = "2"; //红外灵敏度 中
        public static final String IR_HIGH_SENSE = "3"; //红外灵敏度 高

        public static final String SDCARD_NO_FOUND = "1"; //未找到SD卡

        public static final String THEFT_CLOSE = "0"; //防拆 关闭
        public static final String THEFT_OPEN = "1"; //防拆 打开

        public static final String UPDATE_SUCCESS = "0"; //升级成功
        public static final String UPDATE_FAIL = "1"; //升级失败
        public static final String UPDATE_NOT_ENOUGH_POWER = "2"; //升级升级失败，电量不够
        public static final String UPDATE_ING = "3"; //升级中
    }

    /**
     * LOCK_ERROR holds 1b, which is how byte2Hex renders Code.GET_ERROR (0x1b).
     */
    public static class MsgType {
        //锁
        public static final String LOCK = "25";
        // 所有消息
        public static final String All = "00";
        // 门铃
        public static final String DOOR_RING = "50";
        // 开锁
        public static final String LOCK_OPEN = "51";
        //开关门
        public static final String LOCK_ERROR = "1b";
        //开关门(新)
        public static final String NEW_LOCK_ERROR = "52";
        //录像
        public static final String NEW_CRY = "53";
        //人体侦测
        public static final String INFRARED = "57";
        //防拆
        public static final String TAMPER = "58";

        public static final String OTHER_MSG_ = "99";
    }

    /**
     * These are the strings getBindLockCode and getUnBindLockCode switch on; only DevType06
     * changes their result.
     */
    public static class DevType {
        //可视对讲
        public static final String DevType01 = "01";
        //门铃
        public static final String DevType02 = "02";
        //感应器
        public static final String DevType03 = "03";
        //网关
        public static final String DevType04 = "04";
        //智能锁
        public static final String DevType06 = "06";
        //门锁
        public static final String DevType07 = "07";
        //可视门铃
        public static final String DevType10 = "10";
        //网关（无线版）
        public static final String DevType11 = "11";
        //智能门锁(高错)
        public static final String DevType12 = "12";
        //漏电
        public static final String DevType13 = "13";
        //可视智能门锁
        public static final String DevType14 = "14";
        //人体识别
        public static final String DevType15 = "15";
    }

    public static class CpuType {
        //可视对讲
        public static final String CPUType01 = "01";
        //门铃
        public static final String CPUType02 = "02";
        //感应器
        public static final String CPUType03 = "03";
        //网关
        public static final String CPUType04 = "04";
        //门锁
        public static final String CPUType06 = "06";
        //门锁
        public static final String CPUType07 = "07";
    }

}

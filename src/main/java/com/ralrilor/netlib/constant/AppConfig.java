package com.ralrilor.netlib.constant;

/**
 * 应用的基本配置
 */
public class AppConfig {
    /**
     * 应用简称: 存储目录名, 界面按它区分客户版本
     */
    public static final String SIMPLE_NAME = "wecsee";
    /**
     * 是否正在与设备连接(查看设备录像时), 期间来的推送不打断
     */
    public static boolean IS_CONNECT_DEV = false;

    /**
     * 应用类型: 请求中的 appType, 也是本地配置文件名
     */
    public static String getAppType() {
        // appType and the simple name are one value, so changing SIMPLE_NAME changes the request
        // field and the config file name together.
        return SIMPLE_NAME;
    }

    public static String getSimpleName() {
        return SIMPLE_NAME;
    }

    /**
     * 开发模式使用固定的开发服务器
     */
    public static boolean isDevModel() {
        // Always false here, so the fixed development server is never chosen.
        return false;
    }

    /**
     * 注册时是否需要验证码
     */
    public static boolean needVerifyCode() {
        return true;
    }
}

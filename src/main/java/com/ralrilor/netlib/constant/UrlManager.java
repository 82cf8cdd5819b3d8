package com.ralrilor.netlib.constant;

import android.text.TextUtils;

import com.ralrilor.netlib.config.AccountConfig;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Properties;

/**
 * 服务器地址管理。
 * 服务器地址来自设置: 系统属性 netlib.server, 没有时取 netlib.properties 中的同名项;
 * TMS地址 ip 对应的服务器可用 netlib.server.ip 单独设置, 没有时同样用 netlib.server。
 * Base 开头的地址是选择国家前就用的区域服务器, 其余的是用户所选国家的服务器(AccountConfig.getUserSelectAddress)。
 */
public class UrlManager {
    public static final String SIMPLE_NAME = AppConfig.SIMPLE_NAME;

    public static final String api2 = "api2/";
    public static final String api3 = "api3/";

    public static final String country = "country";
    public static final String region = "region";
    public static final String sync = "storages/sync";
    public static final String message = "message";

    /**
     * 请求头中的应用凭证, 由 setUrl 按所选服务器填入
     */
    public static String appId = "";
    public static String appSecret = "";

    /**
     * Loaded once, on the first lookup that has no system property. It stays empty rather than
     * null when the file is missing or fails to load, so later lookups give "" and do not retry.
     */
    private static Properties properties;

    /**
     * A system property wins over the file and is read on every call, so setting or clearing one
     * at runtime changes the addresses at once. A name found in neither gives "". synchronized
     * guards the one-time load.
     */
    private static synchronized String setting(String name) {
        String value = System.getProperty(name);
        if (value != null) {
            return value;
        }
        if (properties == null) {
            properties = new Properties();
            // getResourceAsStream gives null when netlib.properties is not on the classpath;
            // properties then stay empty.
            try (InputStream in = UrlManager.class.getClassLoader().getResourceAsStream("netlib.properties")) {
                if (in != null) {
                    properties.load(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return properties.getProperty(name, "");
    }

    /**
     * 将TMS地址映射到对应的服务器
     *
     * @return 服务器api地址, ip为空或没有对应服务器时为""
     */
    public static String setUrl(String ipAddress) {
        if (TextUtils.isEmpty(ipAddress)) {
            return "";
        }
        String server = setting("netlib.server." + ipAddress);
        if (server.isEmpty()) {
            server = setting("netlib.server");
        }
        if (server.isEmpty()) {
            return "";
        }
        // appId and appSecret change only when a server is found; the early returns keep the
        // previous values.
        appId = setting("netlib.appId");
        appSecret = setting("netlib.appSecret");
        return server + api2;
    }

    private static String getServer() {
        return setting("netlib.server");
    }

    /**
     * A null value is sent as an empty parameter ("account="), not as "null". Form encoding turns
     * a space into "+", so "Front door" becomes "Front+door". UTF-8 is always available, so the
     * catch is not reached.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Base addresses always use netlib.server, never a per-ip entry.
     */
    public static String getBaseApi2() {
        return getServer() + api2;
    }

    public static String getBaseApi3() {
        return getServer() + api3;
    }

    /**
     * 用户所选服务器的 api3 地址; 未选择时用区域服务器
     */
    public static String getApi3() {
        String address = AccountConfig.getUserSelectAddress();
        return TextUtils.isEmpty(address) ? getBaseApi3() : address.replace(api2, api3);
    }

    public static String getCountries() {
        return getBaseApi3() + "countries";
    }

    public static String getTmsIP() {
        return getBaseApi2() + "tms/ip";
    }

    public static String getEquipmentType() {
        return getApi3() + "equipment/types";
    }

    public static String getDownLoadApk() {
        return getBaseApi3() + "app/download";
    }

    public static String postAppItem() {
        return getApi3() + "app/data";
    }

    public static String postAppBind() {
        return getApi3() + "app/bind";
    }

    public static String getVeritfyCode(String account, String accountType) {
        return getApi3() + "user/code?account=" + encode(account) + "&type=" + encode(accountType);
    }

    public static String getCheckVerify(String account, String verifyCode) {
        return getApi3() + "user/code/check?account=" + encode(account) + "&code=" + encode(verifyCode);
    }

    public static String getLogin() {
        return getApi3() + "user/login";
    }

    public static String register() {
        return getApi3() + "user/register";
    }

    public static String update() {
        return getApi3() + "user/password";
    }

    public static String updateName(String userId, String deviceId, String deviceName) {
        return getApi3() + "user/equipment/name?userId=" + encode(userId) + "&deviceId=" + encode(deviceId) + "&name=" + encode(deviceName);
    }

    public static String equipmentlist(String deviceId) {
        return getApi3() + "equipment/detail?deviceId=" + encode(deviceId);
    }

    public static String equipmentVersion(String deviceId) {
        return getApi3() + "equipment/version?deviceId=" + encode(deviceId);
    }

    public static String checkEquipment(String deviceId) {
        return getApi3() + "equipment/check?deviceId=" + encode(deviceId);
    }

    public static String updateEquipmentName(String deviceId, String deviceName) {
        return getApi3() + "equipment/name?deviceId=" + encode(deviceId) + "&name=" + encode(deviceName);
    }

    public static String updateEquipmentState() {
        return getApi3() + "equipment/state";
    }

    public static String updateSeverState() {
        return getApi3() + "equipment/tms";
    }

    public static String bindEquipment() {
        return getApi3() + "equipment/bind";
    }

    public static String unBindEquipment() {
        return getApi3() + "equipment/unbind";
    }

    public static String equipmentList() {
        return getApi3() + "equipment/list";
    }

    public static String shareEquipment(String deviceId) {
        return getApi3() + "equipment/share?deviceId=" + encode(deviceId);
    }

    public static String shareEquipmentList(String deviceId) {
        return getApi3() + "equipment/share/list?deviceId=" + encode(deviceId);
    }

    public static String updatePushToken(String token, String type) {
        return getApi3() + "push/token?token=" + encode(token) + "&type=" + encode(type);
    }

    public static String removePushToken(String userId) {
        return getApi3() + "push/token/remove?userId=" + encode(userId);
    }

    public static String getStorages() {
        // A bare path segment, not a whole address; getFirstImage puts the api3 address in front
        // of it.
        return "storages";
    }

    public static String getFirstImage(String key) {
        return getApi3() + getStorages() + "/first?key=" + encode(key);
    }

    public static String getTimezone() {
        return getApi3() + "timezones";
    }

    public static String updateTimeZone() {
        return getApi3() + "timezone";
    }
}

/*
 * Static helpers for an Android app: a debug-build check, choice of UI language, the
 * battery-optimization exemption, turning incoming push messages into notifications or call
 * screens, uploading push tokens, and checking whether a process is running.
 * doOnReceiverPushMessage either rebroadcasts a push or looks up the bound device, drops repeated
 * pushes by comparing push times, then switches on the type code; text is picked in Chinese or
 * English through getAppLocaleLanguage. Shared state is the static retry flags and notification
 * counter below, plus values kept in AccountConfig such as the last push time, stored tokens and
 * the app language. A failed token upload retries itself once through the isSecondTime flags.
 */
package com.belvilix.wecsee.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.application.bean.PushInfo;
import com.application.commands.Code;
import com.application.commands.JavaHex;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.GlobalApp;
import com.belvilix.wecsee.activities.notify.BellFaceTalkActivity;
import com.belvilix.wecsee.common.views.NotificationUtils;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.ParameBean;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.token.AndroidTokenPost;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.AppConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.DateUtils;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;
import java.util.Locale;

public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Push platform tags. XM, HW and FCM are passed as the token type by the upload wrappers
     * below, and the retry logic matches the type on the substrings "XM" and "HW".
     */
    public static final String OP = "OPPO";
    public static final String XM = "XM";
    public static final String MZ = "Meizu";
    public static final String HW = "HW";
    public static final String FCM = "FCM";
    public static final String VV = "VIVO";
    /**
     * Set to true just before the single retry of a failed XM upload and reset on a successful
     * one, so a failure during the retry cannot start another retry until an upload succeeds.
     * isSecondTimeHW does the same for HW.
     */
    public static boolean isSecondTimeXM = false;
    public static boolean isSecondTimeHW = false;
    /**
     * Incremented once for each push that passes the duplicate check. It is used as the
     * notification id for types 51 to 58, so each of those notifications gets its own id. It
     * restarts at 0 with the process.
     */
    public static int pushIRCounts = 0;

    /**
     * Tests the FLAG_DEBUGGABLE bit of the app's own ApplicationInfo. Any exception while reading
     * it yields false.
     */
    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * On API 24 and up, takes the first locale of the system configuration and falls back to the
     * default LocaleList if that read throws. Older releases use Locale.getDefault(). Chinese with
     * a Taiwan country code becomes "zh-hant": zh_TW gives "zh-hant" and zh_CN gives "zh". Both
     * contain "zh", so the push dispatch picks the _cn strings for either.
     */
    private static String getLocaleLanguage() {
        Locale l = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                l = Resources.getSystem().getConfiguration().getLocales().get(0);
            } catch (Exception e) {
                l = LocaleList.getDefault().get(0);
                e.printStackTrace();
            }
        } else {
            l = Locale.getDefault();
        }
        if (l.getCountry().contains("TW") && l.getLanguage().contains("zh")) {
            return "zh-hant";
        }
        return l.getLanguage();
    }

    /**
     * The language saved in AccountConfig wins. A null or empty saved value falls back to the
     * system locale.
     */
    public static String getAppLocaleLanguage() {
        String language = AccountConfig.getAppLanguage();
        if (TextUtils.isEmpty(language)) {
            return AppUtils.getLocaleLanguage();
        }
        return language;
    }

    /**
     * Despite the name, asks nothing of the user. Returns true below API 23 or when no
     * PowerManager is available. Otherwise it returns whether the package is already exempt from
     * battery optimizations.
     */
    @SuppressLint("BatteryLife")
    public static boolean requestBattery(Activity activity) throws Exception {
        boolean requestBatteryResult = true;
        if (Build.VERSION.SDK_INT >= 23) {
            String packageName = activity.getPackageName();
            PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                requestBatteryResult = pm.isIgnoringBatteryOptimizations(packageName);
            }
        }
        return requestBatteryResult;
    }

    /**
     * Opens the system dialog that asks to exempt this package, and only when it is not already
     * exempt. Any Exception from the body is caught and printed, so callers see none despite the
     * throws clause.
     */
    @SuppressLint("BatteryLife")
    public static void batteryOptimizations(Activity activity) throws Exception {
        try {
            boolean isRequest = true;
            if (Build.VERSION.SDK_INT >= 23) {
                String packageName = activity.getPackageName();
                PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
                if (pm != null) {
                    isRequest = !pm.isIgnoringBatteryOptimizations(packageName);

                    if (isRequest) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                        intent.setData(Uri.parse("package:" + packageName));
                        activity.startActivity(intent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static synchronized, so calls into this entry point run one at a time on the class lock.
     * pushTypes is the numeric type code as text. pushplatform picks between rebroadcasting and
     * local handling.
     */
    @SuppressLint("CheckResult")
    public static synchronized void doOnReceiverPushMessage(final Context context, final PushInfo pushInfo, final String pushTypes, String pushplatform) {
        // "push_TMS" pushes are not handled here. They are forwarded as a broadcast carrying the
        // extras obj, TYPE and push_type, and setPackage limits delivery to this app's own
        // receivers.
        if ("push_TMS".equals(pushplatform)) {
            Intent intent = new Intent("com.belvilix.wecsee.broadcastreceiver.PushBroadcastReceiver.GET_PUSH_HAND_OUT");
            intent.putExtra("obj", pushInfo);
            intent.putExtra("TYPE", pushTypes);
            intent.putExtra("push_type", pushplatform);
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        } else {
            // Every other platform needs a device id to look up the bound device. Without one, the
            // push is dropped.
            final String sn = pushInfo.getDevId();
            if (TextUtils.isEmpty(sn)) {
                return;
            }
            // Pushes are dropped in quiet-hour mode. The null check on pushTypes also matters
            // because a switch on a null String throws.
            if (!AccountConfig.getProcessQuietHourModel() && pushTypes != null) {
                // Everything below runs inside the consumer once the bound-device lookup for sn
                // emits a DeviceInfo.
                UserBindEquipmentDBUtils.queryEquipmentInfo(sn).subscribe(new Consumer<DeviceInfo>() {
                    @Override
                    public void accept(DeviceInfo deviceInfo) throws Exception {
                        // Duplicate filter: a push whose time equals the last stored push time is
                        // ignored. This way the same event delivered twice produces one action.
                        if (!AccountConfig.getPushCurrentTime().equals(pushInfo.getTime()) &&
                                !TextUtils.isEmpty(pushInfo.getDevId())) {

                            // A device record with no sn is treated as not bound, and nothing is
                            // shown.
                            if (deviceInfo.getSn() == null) {
                                return;
                            }
                            LogUtil.i(deviceInfo.cpuVersion + "    " + deviceInfo.getSn());

                            // The time is stored before dispatch. Later copies of this push are
                            // then rejected even when a case below returns early.
                            AccountConfig.setPushCurrentTime(pushInfo.getTime());
                            AccountConfig.setPushCount(1);
                            // Read back right after the store. This value is the notification id
                            // for types 20 to 25, 61 and 99, while the alarm types use
                            // pushIRCounts.
                            final int pushCounts = AccountConfig.getPushCount();
                            pushIRCounts = pushIRCounts + 1;
                            // Each notification case picks the _cn string when the app language
                            // contains "zh", and the _en string otherwise. The number passed last
                            // repeats the type code for NotificationUtils.
                            switch (pushTypes) {
                                // Formats the string with the device id and the push time as a
                                // long date string.
                                case "20":
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_bindadmin_cn), pushInfo.getDevId(), DateUtils.toLongDateString(pushInfo.getTime())), pushInfo, 20);
                                    } else {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_bindadmin_en), pushInfo.getDevId(), DateUtils.toLongDateString(pushInfo.getTime())), pushInfo, 20);
                                    }
                                    break;
                                case "21":
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_clearcloud_cn), pushInfo.getDevId()), pushInfo, 21);
                                    } else {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_clearcloud_en), pushInfo.getDevId()), pushInfo, 21);
                                    }
                                    break;
                                case "22":
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_low_battery_cn), pushInfo.getDevId()), pushInfo, 22);
                                    } else {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_low_battery_en), pushInfo.getDevId()), pushInfo, 22);
                                    }
                                    break;
                                // Formats only the push time. Unlike its neighbours, it does not
                                // pass the device id.
                                case "23":
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_bindpartner_cn), DateUtils.toLongDateString(pushInfo.getTime())), pushInfo, 23);
                                    } else {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_bindpartner_en), DateUtils.toLongDateString(pushInfo.getTime())), pushInfo, 23);
                                    }
                                    break;
                                case "24":
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_resetbind_cn), pushInfo.getDevId()), pushInfo, 24);
                                    } else {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_resetbind_en), pushInfo.getDevId()), pushInfo, 24);
                                    }
                                    break;
                                case "25":
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_unbind_cn), pushInfo.getDevId()), pushInfo, 25);
                                    } else {
                                        NotificationUtils.getInstance(context).sendNotification(pushCounts, "", String.format(context.getString(R.string.notification_unbind_en), pushInfo.getDevId()), pushInfo, 25);
                                    }
                                    break;
                                // While the welcome page is starting, the call is ignored. If
                                // IS_CONNECT_DEV is set, a broadcast goes to a screen already
                                // connected to a device, and the flag is cleared so only this one
                                // call is redirected. Otherwise the call screen is started.
                                case "50"://呼叫

                                    if (AccountConfig.getIsStartingWelcomePage()) {
                                        return;
                                    }
                                    if (AppConfig.IS_CONNECT_DEV) {
                                        Intent intent = new Intent("com.belvilix.wecsee.activities.notify.DeviceRecordActivity");
                                        pushInfo.setEvent(PushInfo.EVENT_TYPE_CALL);
                                        intent.putExtra("obj", pushInfo);
                                        context.sendBroadcast(intent);
                                        AppConfig.IS_CONNECT_DEV = false;
                                        LogUtil.i("AppConfig.IS_CONNECT_DEV");
                                    } else {
                                        pushInfo.setEvent(PushInfo.EVENT_TYPE_CALL);
                                        Intent intent = new Intent(context, BellFaceTalkActivity.class);
                                        intent.putExtra("pushInfo", pushInfo);
                                        LogUtil.i("AppConfig.IS_CONNECT_DEV :pushInfo");
                                        // FLAG_ACTIVITY_NEW_TASK is required when starting an
                                        // activity from a non-Activity context.
                                        // EXCLUDE_FROM_RECENTS keeps the call screen out of the
                                        // recents list.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                        context.startActivity(intent);
                                    }
                                    break;
                                // The alarm cases 51 to 58 set the event type on pushInfo before
                                // notifying. They use the running pushIRCounts as id, so several
                                // alarms stay visible side by side.
                                case "51"://开锁
                                    pushInfo.setEvent(PushInfo.EVENT_TYPE_OPEN);
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        showNotification(context, pushIRCounts, context.getString(R.string.notification_open_cn), pushInfo, 51);
                                    } else {
                                        showNotification(context, pushIRCounts, context.getString(R.string.notification_open_en), pushInfo, 51);
                                    }
                                    break;
                                case "52"://开锁异常
                                    pushInfo.setEvent(PushInfo.EVENT_TYPE_OPEN_ERROR);
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        showNotification(context, pushIRCounts, context.getString(R.string.notification_lock_ex_cn), pushInfo, 52);
                                    } else {
                                        showNotification(context, pushIRCounts, context.getString(R.string.notification_lock_ex_en), pushInfo, 52);
                                    }
                                    break;
                                case "53"://哭声
                                    pushInfo.setEvent(PushInfo.EVENT_TYPE_IR);
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        showNotification(context, pushIRCounts, context.getString(R.string.notification_video_cry_cn), pushInfo, 53);
                                    } else {
                                        showNotification(context, pushIRCounts, context.getString(R.string.notification_video_cry_en), pushInfo, 53);
                                    }
                                    break;
                                // Motion (57) shares EVENT_TYPE_IR with crying (53). Only the
                                // notification text differs.
                                case "57"://动体
                                    pushInfo.setEvent(PushInfo.EVENT_TYPE_IR);
                                    LogUtil.i(pushTypes + "    " + pushInfo.getTime() + "  sn:" + pushInfo.getDevId());
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        showNotification(context, pushIRCounts, context.getString(R.string.notification_video_cn), pushInfo, 57);
                                    } else {
                                        showNotification(context, pushIRCounts, context.getString(R.string.notification_video_en), pushInfo, 57);
                                    }

                                    break;
                                case "58"://防盗
                                    pushInfo.setEvent(PushInfo.EVENT_TYPE_THEFT);
                                    if (AppUtils.getAppLocaleLanguage().contains("zh")) {
                                        showNotification(context, pushIRCounts, context.getString(R.string.notification_video_theft_cn), pushInfo, 58);
                                    } else {
                                        showNotification(context, pushIRCounts, context.getString(R.string.notification_video_theft_en), pushInfo, 58);
                                    }
                                    break;
                                // Same as the call in case 50 but without the IS_CONNECT_DEV
                                // redirect. It uses only NEW_TASK, so this call screen does appear
                                // in recents.
                                case "60"://通话
                                    if (AccountConfig.getIsStartingWelcomePage()) {
                                        return;
                                    }
                                    pushInfo.setEvent(PushInfo.EVENT_TYPE_CALL);
                                    Intent intent = new Intent(context, BellFaceTalkActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("pushInfo", pushInfo);
                                    context.startActivity(intent);
                                    break;
                                // The description arrives percent-encoded and is decoded with the
                                // GB2312 charset; for example "%41%42" becomes "AB" and "+"
                                // becomes a space. A null or empty description, or a decoding
                                // failure, posts nothing.
                                case "61"://描述推送
                                    String describe = pushInfo.getDescribe();
                                    if (null != describe && !describe.equals("")) {
                                        try {
                                            describe = URLDecoder.decode(describe, "gb2312");
                                            pushInfo.setEvent(PushInfo.EVENT_TYPE_DESCRIBE);
                                            showNotification(context, pushCounts, describe, pushInfo, 61);
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                // context1 is a hex command string that Code.praseCommand must
                                // accept. Characters 8 and 9 are converted with JavaHex.hexStr2Str
                                // and parsed as a decimal integer, then compared with 0x19, 0x1B
                                // and 0x25, which are 25, 27 and 37. For example, only converted
                                // text "25" selects the 0x19 branch.
                                case "99":
                                    String context1 = pushInfo.getContext();
                                    if (!Code.praseCommand(context1)) return;

                                    String sub = context1.substring(8, 10);
                                    if (TextUtils.isEmpty(sub)) return;

                                    Integer command = Integer.parseInt(JavaHex.hexStr2Str(sub));
                                    String message = "";
                                    String nickName = "";
                                    String devId = "";
                                    int id = 0;

                                    // The notification title: the device name, plus the device id
                                    // on a second line when there is one.
                                    devId += pushInfo.getDevName();
                                    if (!TextUtils.isEmpty(pushInfo.getDevId())) {
                                        devId += "\n" + pushInfo.getDevId() + "";
                                    }

                                    switch (command) {
                                        // Characters 12 and 13 give the lock type, and characters
                                        // 14 to 29 hold a nickname in hex. Every "00" is removed
                                        // before decoding, so "4142000000000000" decodes from
                                        // "4142". The message is nickname, lock type label, the
                                        // lock_config text and success or fail as judged by
                                        // Code.judge2.
                                        case 0x19:
                                            String gj = context1.substring(12, 14);//锁类型
                                            String info = AppUtils.getLockTypeString(gj, context);
                                            info += context.getString(R.string.lock_config);
                                            String f2 = context1.substring(14, 30);
                                            if (!TextUtils.isEmpty(f2))
                                                nickName = JavaHex.hexStringToString(f2.replaceAll("00", ""));
                                            String result = context.getString(Code.judge2(context1) ? R.string.success : R.string.fail);
                                            message = nickName + info + result;
                                            break;
                                        // Everything from character 10 on is parsed as a decimal
                                        // number. "03" becomes 3, which maps to
                                        // lock_key_to_open_door.
                                        case 0x1B:
                                            String status = context1.substring(10);
                                            if (!TextUtils.isEmpty(status)) {
                                                int s = Integer.parseInt(status);
                                                // Any other status, or an empty status, leaves id at
                                                // 0, and no notification is posted.
                                                switch (s) {
                                                    case 0x00:
                                                        id = R.string.lock_door_ring;
                                                        break;
                                                    case 0x01:
                                                        id = R.string.lock_open_error;
                                                        break;
                                                    case 0x02:
                                                        id = R.string.lock_error_worng3times;
                                                        break;
                                                    case 0x03:
                                                        id = R.string.lock_key_to_open_door;
                                                        break;
                                                    case 0x04:
                                                        id = R.string.lock_violence_unlock;
                                                        break;
                                                }
                                            }
                                            if (id == 0) return;
                                            message = context.getString(id);
                                            break;
                                        // Characters 18 and 19 give the lock type of the
                                        // authorized unlock, and characters 20 to 35 hold the hex
                                        // nickname. The lock_open suffix is added only when a lock
                                        // type label was found. An empty label, from a type with
                                        // no matching digit, leaves just the nickname.
                                        case 0x25:
                                            String type = context1.substring(18, 20);//授权开锁的锁类型
                                            String lockOpen = AppUtils.getLockTypeString(type, context);
                                            if (!TextUtils.isEmpty(lockOpen))
                                                lockOpen += context.getString(R.string.lock_open);
                                            else
                                                lockOpen = "";
                                            String f3 = context1.substring(20, 36);
                                            if (!TextUtils.isEmpty(f3))
                                                nickName = JavaHex.hexStringToString(f3.replaceAll("00", ""));
                                            message = nickName + lockOpen;
                                            break;
                                        // Unknown commands post nothing.
                                        default:
                                            return;
                                    }
                                    // One notification per accepted 99 command: the device name
                                    // and id as title, the built message as text.
                                    NotificationUtils.getInstance(context).sendNotification(pushCounts, devId, message, pushInfo, 99);

                                    break;
                                default:
                            }
                        }
                    }
                });


            }
        }
    }

    /**
     * The lock type is checked for the digits "1" to "5" in that order, so the first matching
     * digit wins. Returns null for an empty type. When no digit matches, an empty string is
     * returned.
     */
    private static String getLockTypeString(String lockType, Context context) {
        String str = null;
        if (!TextUtils.isEmpty(lockType)) {
            int id = 0;
            // Because the digit checks run in order, the type "31" contains both "3" and "1", and
            // the earlier "1" check wins, giving lock_pwd.
            if (lockType.contains("1")) {//密码
                id = R.string.lock_pwd;
            } else if (lockType.contains("2")) {//指纹
                id = R.string.lock_fingerprint;
            } else if (lockType.contains("3")) {//卡
                id = R.string.lock_card;
            } else if (lockType.contains("4")) {//胁迫密码
                id = R.string.lock_hijack_pwd;
            } else if (lockType.contains("5")) {//胁迫指纹
                id = R.string.lock_hijack_fingerprint;
            }
            str = id != 0 ? context.getString(id) : "";
        }
        return str;
    }


    /**
     * Posts a notification with a single text string, unlike the five-argument sendNotification
     * used for the types 20 to 25 and 99, which also takes a separate first string.
     */
    public static void showNotification(Context context, int pushCount, String title, PushInfo pushInfo, int pushType) {
        NotificationUtils.getInstance(context).sendNotification(pushCount, title, pushInfo, pushType);
    }

    /**
     * The three wrappers below differ only in the platform tag they pass with the token.
     */
    public static void uploadXiaoMiTokenToService(String id) {
        doOnUploadTokenToService(AppUtils.XM, id);
    }

    public static void uploadHuaWeiTokenToService(String id) {
        doOnUploadTokenToService(AppUtils.HW, id);
    }

    public static void uploadGoogleTokenToService(String id) {
        doOnUploadTokenToService(AppUtils.FCM, id);
    }

    /**
     * Sends the token to the server with updatePushToken. On code 200 it saves the (type, value)
     * pair locally, clears the XM or HW retry flag and broadcasts so the push-settings screen can
     * refresh. On any other code it reads the saved token for this type and retries once with its
     * value, for XM and HW only; FCM is not retried. Example: an XM upload gets code 500, the flag
     * goes from false to true and the retry runs; if the retry also fails, the flag blocks a third
     * try.
     */
    public static void doOnUploadTokenToService(final String type, String value) {
        String manufacturer = Build.MANUFACTURER;
        AndroidTokenPost post = new AndroidTokenPost(value, type, AccountConfig.getProcessUserID(), DateUtils.getYMDHMSDate("yyyy-MM-dd HH:mm:ss"));

        RequestManager3.getInstance().updatePushToken(value, type, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, Object object) {
                LogUtil.i("onResponseSuccess: 上传android成功:" + new Gson().toJson(object));
                if (code == 200) {
                    ParameBean parameBean = new ParameBean(type, value);
                    AccountConfig.setPushToken(parameBean);

                    if (type.contains("XM")) {
                        //上传成功
                        isSecondTimeXM = false;
                    }
                    if (type.contains("HW")) {
                        //上传成功
                        isSecondTimeHW = false;
                    }

                    Intent intent = new Intent("com.belvilix.wecsee.activities.other.AboutPushActivity.PUSH_ABOUT_push");
                    // The broadcast is skipped when no application context is available.
                    Context context = GlobalApp.getAppContext();
                    if (context != null)
                        context.sendBroadcast(intent);
                } else {

                    // 上传服务器失败
                    // 如果第一次传服务器失败，用本地保存的token再传一次
                    String push = AccountConfig.getPushToken(type);
                    if (!TextUtils.isEmpty(push)) {
                        // The stored token is JSON of a ParameBean, and the retry uploads its
                        // value rather than the value that failed.
                        ParameBean parameBean = new Gson().fromJson(push, ParameBean.class);
                        if (type.contains("XM")) {
                            if (!isSecondTimeXM) {
                                isSecondTimeXM = true;
                                doOnUploadTokenToService(type, parameBean.getValue());
                            }
                        }
                        if (type.contains("HW")) {
                            if (!isSecondTimeHW) {
                                isSecondTimeHW = true;
                                doOnUploadTokenToService(type, parameBean.getValue());
                            }
                        }
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                LogUtil.i("onResponseError: 上传android失败了:" + error.getMessage());
            }
        });
    }

    /**
     * Maps a two-digit unlock-method code to its text. A null argument, and any code other than
     * 01, 02, 03, 05, 06, 08 and 10 (for example 04), give an empty string.
     */
    private static String get51Msg(Context context, String s) {
        if (null == context || null == s)
            return "";
        if (s.equals("01")) {
            return context.getString(R.string.lock_password_unlock);
        } else if (s.equals("02")) {
            return context.getString(R.string.lock_fingerprint_unlock);
        } else if (s.equals("03")) {
            return context.getString(R.string.lock_card_unlock);
        } else if (s.equals("05")) {
            return context.getString(R.string.lock_anti_hijack_password_unlock);
        } else if (s.equals("06")) {
            return context.getString(R.string.lock_anti_hijack_fingerprint_unlock);
        } else if (s.equals("08")) {
            return context.getString(R.string.lock_remote_unlock);
        } else if (s.equals("10")) {
            return context.getString(R.string.lock_mechanical_unlock);
        }
        return "";
    }

    /**
     * Same pattern for lock exceptions: 01 is illegal unlock and 02 is violent damage. Anything
     * else, or a null argument, gives an empty string.
     */
    private static String get52Msg(Context context, String s) {
        if (null == context || null == s)
            return "";
        if (s.equals("01")) {
            return context.getString(R.string.illegally_unlock);
        } else if (s.equals("02")) {
            return context.getString(R.string.violent_destruct);
        }
        return "";
    }


    /**
     * Compares each running process name with packageName exactly and returns true on the first
     * match. An app's main process carries the package name, but a secondary process named like
     * "package:suffix" does not match.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                Log.i("NotificationLaunch",
                        String.format("the %s is running, isAppAlive return true", packageName));
                return true;
            }
        }
        Log.i("NotificationLaunch",
                String.format("the %s is not running, isAppAlive return false", packageName));
        return false;
    }

}

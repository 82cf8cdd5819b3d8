/*
 * Wraps the cloud push SDK held in one static CloudPushService. initCloudChannel must run first:
 * it creates notification channel "1" on API 26+, initialises the SDK factory, stores its service,
 * silences SDK logging, registers the device, then registers vendor assist channels by device
 * brand. The alias, channel on/off and status methods all use that stored service. addAlias and
 * removeAlias return quietly while it is null, whereas openPush, closePush and checkPush call it
 * directly and so depend on initCloudChannel having run.
 */
package com.alibaba;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.HuaWeiRegister;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.belvilix.wecsee.utils.MD5;
import com.belvilix.wecsee.utils.SystemUtils;
import com.ralrilor.netlib.config.AccountConfig;

public class PushHelper {
   private static final String TAG = PushHelper.class.getSimpleName();
    /**
     * Set only in initCloudChannel and null until then.
     */
    private static CloudPushService pushService;

    private PushHelper() {
    }

    public static void initCloudChannel(Context applicationContext) {
        createNotificationChannel(applicationContext);

        // The factory is initialised before the service is fetched; that one instance is then
        // shared by every other method here.
        PushServiceFactory.init(applicationContext);
        pushService = PushServiceFactory.getCloudPushService();
        // 关闭SDK日志
        pushService.setLogLevel(-1);
        // Both callbacks are empty, so the caller never learns whether registration succeeded or
        // failed.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });

        //设置辅助通道（小米、华为）
        setAssistChannel(applicationContext);
    }

    private static void setAssistChannel(Context applicationContext) {
        // The brand is lowercased so that the brand comparisons below match whatever case the
        // device reports.
        String brand = SystemUtils.getDeviceBrand().toLowerCase();

        // The Mi assist channel is registered only for the two listed brands. The Huawei check
        // below is separate, so a device that passes both registers both.
        if ("xiaomi".equals(brand) || "redmi".equals(brand)) {
            String appId="YOUR_MIPUSH_APP_ID";
            String appKey="YOUR_MIPUSH_APP_KEY";
            MiPushRegister.register(applicationContext, appId, appKey);
        }

        // HuaWeiRegister.checkDevice decides on its own whether the device qualifies; the brand
        // string is not used here.
        if (HuaWeiRegister.checkDevice(applicationContext)) {
            HuaWeiRegister.register(applicationContext);
        }

    }

    /**
    *   关闭辅助通道（小米）
    */
    public static void closeAssistChannel(Context applicationContext){
        String brand = SystemUtils.getDeviceBrand().toLowerCase();

        // Only the Mi channel is unregistered; a Huawei registration made in setAssistChannel
        // stays in place.
        if ("xiaomi".equals(brand) || "redmi".equals(brand)) {
            MiPushRegister.unregister(applicationContext);
        }
    }

    private static void createNotificationChannel(Context applicationContext) {
        // 通知渠道的id
        String id = "1";
        // 用户可以看到的通知渠道的名字.
        CharSequence name = "notification channel";
        // 用户可以看到的通知渠道的描述
        String description = "notification description";
        // Notification channels exist only from API 26 (O); below that, or with a null context,
        // nothing is created. Notifications must use channel id "1" to get these settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && applicationContext != null ) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationManager notificationManager = (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            mChannel.setDescription(description);
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(true);
            // The values alternate wait and vibrate times in milliseconds: first 100 ms of
            // silence, then 200 ms of vibration, then 300 ms of silence, and so on.
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            //最后在notificationmanager中创建该通知渠道
            if (notificationManager != null){
                // Creating an existing channel id again on a later init leaves the user's changes
                // to importance, lights and vibration in place.
                notificationManager.createNotificationChannel(mChannel);
            }
        }
    }

    public static void setNotificationSoundFilePath() {

    }

    public static void addAlias(String userId) {
        if (null != pushService) {
            if (null != userId && !userId.equals("")) {
                // The alias sent is whatever MD5.MD5_32bit returns for the raw userId. A null or
                // empty userId sends nothing.
                pushService.addAlias(MD5.MD5_32bit(userId), new CommonCallback() {
                    @Override
                    public void onSuccess(String response) {

                    }

                    @Override
                    public void onFailed(String errorCode, String errorMessage) {

                    }
                });
            }
        }
    }

    public static void removeAlias() {
        if (null != pushService) {
            // The id here is a fixed prefix plus AccountConfig.getProcessUserID(), hashed the same
            // way. It removes an alias only if addAlias was given that same prefixed string.
            String userId = "enxun_" + AccountConfig.getProcessUserID();
            pushService.removeAlias(MD5.MD5_32bit(userId),new CommonCallback() {
                @Override
                public void onSuccess(String response) {

                }

                @Override
                public void onFailed(String errorCode, String errorMessage) {

                }
            });
        }
    }

    public static void openPush(){
        // Turns the SDK push channel on. Like closePush, it ignores the result reported to the
        // callback.
        pushService.turnOnPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    public static void closePush(){
        pushService.turnOffPushChannel(new CommonCallback() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailed(String s, String s1) {

            }
        });
    }

    public static void checkPush(CommonCallback callback){
        // The channel status goes to the caller's callback rather than being returned.
        pushService.checkPushChannelStatus(callback);
    }

}

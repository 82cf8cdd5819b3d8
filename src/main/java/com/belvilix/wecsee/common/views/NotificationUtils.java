/*
 * Builds and posts system notifications for push messages, taking a channel-based path from
 * Android 8.0 and a compat builder below it. A public send method checks the SDK level. On 8.0 and
 * up it first creates a channel keyed by message type and app language, then builds a notification
 * on that same channel id. Below 8.0 it sets the sound on the notification itself. Tapping opens
 * BellFaceTalkActivity, unless the event is the describe type, when no tap action is attached. The
 * title comes from the app name for the current language, and only message type 57 gets a custom
 * sound.
 */
package com.belvilix.wecsee.common.views;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.application.bean.PushInfo;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.notify.BellFaceTalkActivity;
import com.belvilix.wecsee.utils.AppUtils;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Android 8.0适配之通知的工具类
 */
public class NotificationUtils extends ContextWrapper {


    /**
     * Only a prefix: the real channel id is id + msgType + language, e.g. "channel_1" + 57 + "en"
     * gives "channel_157en". Every channel shares the display name below.
     */
    public static final String id   = "channel_1";
    public static final String name = "channel_name_1";

    private NotificationManager manager;
    private static NotificationUtils notificationUtils;
    /**
     * Supplies a fresh request code for each non-home notification so their PendingIntents stay
     * distinct. Being atomic, concurrent senders never get the same value.
     */
    private static final AtomicInteger requestCodes = new AtomicInteger();

    public NotificationUtils(Context context) {
        super(context);
    }

    /**
     * The first caller's context is wrapped for good; contexts passed on later calls are ignored.
     */
    public static NotificationUtils getInstance(Context context){
        if (notificationUtils == null){
            synchronized (NotificationUtils.class){
                if (notificationUtils == null)
                    notificationUtils = new NotificationUtils(context);
            }
        }
        return notificationUtils;
    }



    /**
     * Looked up once and cached for all later sends.
     */
    private NotificationManager getManager() {
        if (manager == null) {
            manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return manager;
    }


    /**
     * 发送消息通知
     */
    public void sendNotification(int notificationId, String content, PushInfo pushInfo,int msgType) {
        // Dereferences pushInfo, so this overload needs it non-null on every SDK level.
        LogUtil.i("pushInfo:" + pushInfo.getDevId()+"pushInfoname:"+pushInfo.getDevName());


        // The channel is created before notifying on each send. Creating an existing id again does
        // not change its sound, so putting type and language in the id gives a new channel when
        // either changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(msgType);
            Notification notification = getChannelNotification(content, pushInfo,msgType).build();
            getManager().notify(notificationId, notification);

        } else {
            Notification notification = createOldNotification(content, pushInfo,msgType
            ).build();
            getManager().notify(notificationId, notification);
        }
    }

    /**
     * 发送消息通知
     *
     * @param title   通知标题
     * @param content 通知内容
     */

    public void sendNotification(int notificationId, String title, String content, PushInfo pushInfo,int msgType) {
        // Same flow as above, but a non-empty title replaces the app-name title. Below 8.0
        // pushInfo must still be non-null, because the old builder dereferences it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(msgType);
            Notification notification = getChannelNotification(title, content, pushInfo,msgType).build();
            getManager().notify(notificationId, notification);

        } else {
            Notification notification = createOldNotification(title, content, pushInfo,msgType
            ).build();
            getManager().notify(notificationId, notification);

        }
    }

    /**
     * 适配Android 8.0
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder getChannelNotification(String content, PushInfo pushInfo,int msgType) {
        //创建一个跳转到活动页面的意图
        PendingIntent pi = null;
        // A null event, or the describe event, leaves pi null, so no tap action is attached.
        if (pushInfo != null && pushInfo.getEvent() != null && !pushInfo.getEvent().equals(PushInfo.EVENT_TYPE_DESCRIBE)) {

            Intent intent = new Intent(NotificationUtils.this, BellFaceTalkActivity.class);
            // Home events carry no extras and all share request code 0, so they resolve to one
            // PendingIntent.
            if (pushInfo.getEvent().equals(PushInfo.EVENT_HOME)) {
                LogUtil.i("pushInfo:" + pushInfo.getDevId() + "title:");

                pi = PendingIntent.getActivity(NotificationUtils.this, 0, intent, 0);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                LogUtil.i("pushInfo:" + pushInfo.getDevId() + "title:"+ pushInfo.getDevName());

                intent.putExtra("pushInfo", pushInfo);
                // Math.random() * 100 cast to int gives a code from 0 to 99. A repeated code
                // reuses the earlier PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
                pi = PendingIntent.getActivity(NotificationUtils.this, (int) (Math.random() * 100), intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }


        // The channel id here must be built exactly as in createNotificationChannel or the
        // notification targets a channel that was never created. BigTextStyle lets long content
        // expand.
        return new Notification.Builder(getApplicationContext(), id+msgType+ AppUtils.getAppLocaleLanguage())
                .setContentTitle(pushInfo!=null? pushInfo.getDevName():getNotificationTitle())
                .setContentText(content)
                .setSubText(pushInfo!=null?pushInfo.getDevName():"")
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .setSmallIcon(R.mipmap.logo_small)
                .setStyle(new Notification.BigTextStyle().bigText(content))
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo))
                .setAutoCancel(true);
    }

    /**
     * 适配Android 8.0
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder getChannelNotification(String title, String content, PushInfo pushInfo,int msgType) {
        PendingIntent pi = null;
        // Same tap-action rules as the other overload, except non-home events use SINGLE_TOP and a
        // counter-based request code.
        if (pushInfo != null && pushInfo.getEvent() != null && !pushInfo.getEvent().equals(PushInfo.EVENT_TYPE_DESCRIBE)) {
            Intent intent = new Intent(NotificationUtils.this, BellFaceTalkActivity.class);
            if (pushInfo.getEvent().equals(PushInfo.EVENT_HOME))
                pi = PendingIntent.getActivity(NotificationUtils.this, 0, intent, 0);
            else {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("pushInfo", pushInfo);
                // Each notification gets its own request code, so FLAG_UPDATE_CURRENT does not
                // replace the pushInfo extras of earlier ones.
                pi = PendingIntent.getActivity(NotificationUtils.this, requestCodes.incrementAndGet(), intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        // The caller's title wins when non-empty; otherwise the language-based app name is used.
        String appName =getNotificationTitle();
        if (!TextUtils.isEmpty(title))
            appName = title;

        // Unlike the other overload, no BigTextStyle is set, so long content stays on one
        // collapsed line.
        return new Notification.Builder(getApplicationContext(),id+msgType+AppUtils.getAppLocaleLanguage())
                .setContentTitle(appName)
                .setSubText(pushInfo!=null?pushInfo.getDevName():"")
                .setContentText(content)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .setSmallIcon(R.mipmap.logo_small)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo))
                .setAutoCancel(true);
    }

    /**
     * 创建渠道 适配8.0
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel(int msgType) {
        /*******************************************配置通知****************************************************/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            // High importance lets the notification appear as a heads-up banner.
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(id+msgType+AppUtils.getAppLocaleLanguage(), name, importance);
            // The usage and content type are handed to the channel together with its sound.
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                // getSoundUri returns null for every type but 57, and a null sound makes the
                // channel silent.
                channel.setSound(getSoundUri(msgType), attributes);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                getManager().createNotificationChannel(channel);
            }

        }
    }

    /**
     * 适配Android 8.0之前的通知，如果需要进行配置可以在这里进行配置
     */
    private NotificationCompat.Builder createOldNotification(String content, PushInfo pushInfo,int msgType) {

        PendingIntent pi = null;
        Uri uri = null;
        // Unlike the 8.0 path, pushInfo is not null-checked here, so it must be non-null.
        if (pushInfo.getEvent() != null && !pushInfo.getEvent().equals(PushInfo.EVENT_TYPE_DESCRIBE)) {
            Intent intent = new Intent(NotificationUtils.this, BellFaceTalkActivity.class);
            if (pushInfo.getEvent().equals(PushInfo.EVENT_HOME)) {
                pi = PendingIntent.getActivity(NotificationUtils.this, 0, intent, 0);

            } else {
                uri = getSoundUri(msgType);
                intent.putExtra("pushInfo", pushInfo);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                pi = PendingIntent.getActivity(NotificationUtils.this, requestCodes.incrementAndGet(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            }
        }

        // No channel id is passed, since channels do not apply below 8.0.
        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(getNotificationTitle())
                .setContentText(content)
                .setSubText(pushInfo.getDevName())
                .setSound(uri)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.logo_small)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo_small));
    }

    /**
     * 适配Android 8.0之前的通知，如果需要进行配置可以在这里进行配置
     */
    private NotificationCompat.Builder createOldNotification(String title, String content, PushInfo pushInfo,int msgType) {
        PendingIntent pi = null;
        Uri uri = null;
        if (pushInfo.getEvent() != null && !pushInfo.getEvent().equals(PushInfo.EVENT_TYPE_DESCRIBE)) {
            Intent intent = new Intent(NotificationUtils.this, BellFaceTalkActivity.class);
            if (pushInfo.getEvent().equals(PushInfo.EVENT_HOME))
                pi = PendingIntent.getActivity(NotificationUtils.this, 0, intent, 0);
            else {
                uri = getSoundUri(msgType);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("pushInfo", pushInfo);
                pi = PendingIntent.getActivity(NotificationUtils.this, requestCodes.incrementAndGet(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            }
        }
        // As in the 8.0 overload, a non-empty caller title overrides the app name.
        String appName = getNotificationTitle();
        if (!TextUtils.isEmpty(title))
            appName = title;

        return new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle(appName)
                .setSubText(pushInfo.getDevName())
                .setContentText(content)
                .setSound(uri)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pi)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.logo_small)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.logo_small));
    }

    /**
     * Matching uses contains, so regional tags count too: "en-US" gives app_name, "zh-hant" gives
     * app_name_zh, and any other tag, e.g. "fr", falls back to app_name. The en test runs first.
     */
    private String getNotificationTitle() {
        String language = AppUtils.getAppLocaleLanguage();
        String app_name;
        LogUtil.i("appLocaleLanguage:" + language);

        if (language.equals("en")||language.contains("en")){
            app_name = getString(R.string.app_name);
        }else if (language.equals("zh")||language.contains("zh")){
            app_name = getString(R.string.app_name_zh);
        }else {
            app_name = getString(R.string.app_name);
        }
        LogUtil.i("app_name:" + app_name);
        return app_name;
    }


    // 只有消息类型57带有自定义提示音，按语言选择资源
    private Uri getSoundUri(int msgType){
        LogUtil.i("推送："+AppUtils.getAppLocaleLanguage());

        // The "zh-hant" test is already covered by contains("zh"). For type 57, "zh" gives
        // infrared_alarm_cn, "en" gives infrared_alarm_en, and any other type falls through to
        // null.
        if (AppUtils.getAppLocaleLanguage().contains("zh")||AppUtils.getAppLocaleLanguage().contains("zh-hant")){
            if (msgType == 57){
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.infrared_alarm_cn);
            }
        }else {
            if (msgType == 57){
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.infrared_alarm_en);
            }
        }

        return null;
    }

    /**
     * Returns true on the first process whose name equals packageName. Only processes the system
     * reports to this caller are checked.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos
                = activityManager.getRunningAppProcesses();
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

package com.belvilix.wecsee.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.PushHelper;
import com.application.Native;
import com.application.utils.LogUtil;
import com.application.utils.PushUtils;
import com.belvilix.wecsee.broadcastreceiver.PushBroadcastReceiver;
import com.belvilix.wecsee.broadcastreceiver.ServiceUtils;
import com.belvilix.wecsee.broadcastreceiver.StartOnePixelActivityBroadcastReceiver;
import com.belvilix.wecsee.utils.AppUtils;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.config.AccountConfig;

import java.util.UUID;

/**
 * 建立推送长连接服务
 */

public class PushService extends Service {
    /**
     * Notification id for startForeground in both PushService and GuardService; both must use the
     * same value for the cancel to match.
     */
    public static final int SERVICE_ID = 9880;

    public static final String notificationName = "channelNamePushService";
    public static final String notificationId = "channelIdPushService";

    private String TAG = getClass().getSimpleName();
    /**
     * Cleared only in onDestroy; every loop in ServiceThread checks it so the thread ends once the
     * service is destroyed.
     */
    private boolean isRunning = true;
    private int count = 0;
    int userID = 0;
    String token = "";
    private String tmsAddress;

    private StartOnePixelActivityBroadcastReceiver startOnePixelActivityBroadcastReceiver;    //监听屏幕关闭广播
    private NotificationManager notificationManager;
    private WifiManager.WifiLock wifiLock;

    // 监听定时刷新广播
    private BroadcastReceiver timerRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals("refresh_background_service")) {
                Log.w(TAG, "2分钟刷新-->>" + "refresh_background_service");
            }
            boolean serviceRunning = ServiceUtils.isServiceRunning(context, PushService.class.getName());
            LogUtil.i("serviceRunning:" + serviceRunning);
            if (!serviceRunning) {
                LogUtil.i("login ing");
            } else {
                LogUtil.i("login out");
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        PushHelper.isOpening = false;
        userID = AccountConfig.getProcessUserID();
        token = getUserToken();
        tmsAddress = AccountConfig.getTmsAddress();
        LogUtil.i("getTmsAddress--->>>:" + "   userID:" + tmsAddress);
        // 新建线程并开始
        new ServiceThread().start();
        // 添加wifi锁,防止开始锁屏，wifi不请求推送接口
        startWifiLock();

        //=====注册一个系统广播监听  锁屏
        try {
            startOnePixelActivityBroadcastReceiver = new StartOnePixelActivityBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);    //屏幕 灭屏广播
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);    //屏幕 亮屏广播
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);    //解锁
            registerReceiver(startOnePixelActivityBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            LogUtil.i("监听屏幕关闭事件  异常");
        }
        //注册广播
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refresh_background_service");
            registerReceiver(timerRefreshBroadcastReceiver, intentFilter);
        } catch (Exception e) {
        }
        // Fires every 20 * 1000 = 20 s from now and wakes the device; nothing in this class
        // cancels it, so it keeps firing after onDestroy.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent("refresh_background_service"), 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 20 * 1000, pendingIntent);
        }
    }

    private void startWifiLock() {
        // The lock is built once and kept until closeWifiLock; with reference counting off,
        // repeated acquire calls need only one release.
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            String TAG = getPackageName();
            if (wifiManager != null) {
                wifiLock = wifiManager.createWifiLock(TAG);
                wifiLock.setReferenceCounted(false);
            }
        }
        if (wifiLock != null) {
            wifiLock.acquire();
        }
    }

    private void closeWifiLock() {
        if (wifiLock != null) {
            if (wifiLock.isHeld()) {
                // Nulled only when it was held, so a lock that was never acquired is reused by the
                // next startWifiLock.
                wifiLock.release();
                wifiLock = null;
            }
        }
    }

    /**
     * Waits for a user id and a token, then loops forever: initialise the native link, then read
     * messages until the service stops.
     */
    class ServiceThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Polls once a second; a user id of 0 means not yet known.
            while (userID == 0 && isRunning) {
                try {
                    userID = AccountConfig.getProcessUserID();
                    LogUtil.i("userId:" + userID);
                    sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // getUserToken creates and stores a UUID when none exists, so this loop normally ends
            // on the first pass.
            while (TextUtils.isEmpty(token) && isRunning) {
                try {
                    token = getUserToken();
                    sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            String xmlstr = getConfigXml(userID + "", token);
            if (xmlstr == null || xmlstr.length() <= 0) {
                return;
            }
            while (isRunning) {
                int result = -1;
                // Retries every 3 s until InitMess returns a non-negative code.
                while (isRunning) {
                    try {
                        LogUtil.i("開始獲取code    tmsAddress:  " + tmsAddress.trim() + "   length:" + xmlstr.length());
                        result = Native.InitMess(tmsAddress.trim(), '.', xmlstr, xmlstr.length());
                        LogUtil.i("code--->>>:" + result);
                        if (result >= 0) {
                            break;
                        }
                        sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // 由本地方法写入长度，须为独立对象
                Integer pLength = new Integer(0);
                while (isRunning) {
                    String resp = Native.MessHandle('.', xmlstr, xmlstr.length(), pLength);
                    LogUtil.i("integer--->>>:" + pLength);
                    // Failures spin with no delay; after 101 in a row the counter resets and, if
                    // the network is up, a restart broadcast is sent.
                    if (resp == null || resp.equals("ERROR_SYS") || resp.equals("ERROR_NET")) {
                        try {
                            count++;
                            if (count > 100) {
                                count = 0;
                                if (NetworkUtil.isNetworkConnected(PushService.this)) {
                                    startServerAngin();
                                }
                            }
                        } catch (Exception e) {
                        }
                        continue;
                    }
                    try {
                        // pLength holds the length set by the last MessHandle call.
                        AppUtils.doOnReceiverPushMessage(PushService.this, PushUtils.doOnBellParseXMLWithPull(resp), pLength + "", "push_TMS");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.i("--->>break" + isRunning);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 如果Service被终止
        //  当资源再次可用时，会尝试重新创建Service
        LogUtil.i("onStartCommand");
        startSevice();
        // Asks the system to recreate the service and resend the last intent if the process is
        // killed.
        return START_REDELIVER_INTENT;
    }

    private void startSevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(notificationId, notificationName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(notificationChannel);
                // Only on API 26 and up; on API 18 to 25 the service is not made foreground here.
                startForeground(SERVICE_ID, getNotification());
            }
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Deleting the channel one second later is refused while the foreground
                        // notification still uses it; that case is caught and logged.
                        try {
                            notificationManager.deleteNotificationChannel(notificationId);
                        } catch (SecurityException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, 1000);
        } else {
            // Below API 18 an empty Notification keeps the service foreground with no visible
            // icon.
            startForeground(SERVICE_ID, new Notification());
        }
        try {
            PackageManager pm = getPackageManager();
            ComponentName componentName = new ComponentName(getPackageName(), PushService.class.getName());
            // Re-enables this component in case it was disabled; DONT_KILL_APP keeps the running
            // process alive.
            pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("")
                .setContentText("");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(notificationId);
        }
        return builder.build();
    }


    @Override
    public void onDestroy() {
        LogUtil.i("推送服务关闭");
        // Sends the restart broadcast before any teardown, so the receiver may start the service
        // again while this instance is still shutting down.
        startServerAngin();
        super.onDestroy();
        // Set after super.onDestroy; the worker thread sees it only on its next loop check.
        isRunning = false;
        try {
            Native.DeInitMess();
        } catch (Exception e) {
            e.printStackTrace();
        }
        closeWifiLock();
        //注销两个系统广播
        try {
            if (startOnePixelActivityBroadcastReceiver != null) {
                unregisterReceiver(startOnePixelActivityBroadcastReceiver);
            }
            if (timerRefreshBroadcastReceiver != null) {
                unregisterReceiver(timerRefreshBroadcastReceiver);
            }
        } catch (Exception e) {
            LogUtil.i("服务注销异常");
        }
    }

    private String getUserToken() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        // The token is created once per install and reused afterwards; the log below runs even
        // when no token was generated.
        String token = sp.getString("token", null);
        if (token == null) {
            // generate
            token = UUID.randomUUID().toString();
            sp.edit().putString("token", token).apply();
        }
        Log.d(TAG, "随机生成-->>");
        return token;
    }

    public String getConfigXml(String userId, String token) {

        // Values are inserted without XML escaping; a UUID token and a numeric id contain no
        // characters that would need it.
        String xmlstr = String.format("<?xml version=\"1.0\"?>" +
                        "<REQ><userId>%s</userId>" +
                        "<token>%s</token>" +
                        "<appType>%s</appType></REQ>",
                userId,
                token,
                "enxun");

        return xmlstr;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 当用户将你的apk的Launch Activity从最近启动的应用程序列表中删除时调用该函数
     *
     * @param rootIntent 用户退出时的intent
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        LogUtil.i("onTaskRemoved ;" + this.getClass().getSimpleName());
        startServerAngin();
        super.onTaskRemoved(rootIntent);
    }

    /**
     * this method should be used by applications to implement best-effort fine-grained memory management.
     */
    @Override
    public void onTrimMemory(int level) {
        LogUtil.i("onTrimMemory:" + this.getClass().getSimpleName());
        super.onTrimMemory(level);
    }


    @Override
    public void onLowMemory() {
        LogUtil.i("onLowMemory:" + this.getClass().getSimpleName());
        super.onLowMemory();
    }


    @Override
    public void onRebind(Intent intent) {
        LogUtil.i("onRebind:" + this.getClass().getSimpleName());
        super.onRebind(intent);
    }

    /**
     * Explicit broadcast to PushBroadcastReceiver in this package; any failure to send is ignored.
     */
    private void startServerAngin() {
        String name = PushBroadcastReceiver.class.getName();
        try {
            Intent intent = new Intent("com.belvilix.wecsee.broadcastreceiver.PushBroadcastReceiver.STAT_PUSH_ANGIN");
            intent.setComponent(new ComponentName(getPackageName(), name));
            sendBroadcast(intent);
            LogUtil.i("name01:" + name);
        } catch (Exception e) {

        }
    }
}

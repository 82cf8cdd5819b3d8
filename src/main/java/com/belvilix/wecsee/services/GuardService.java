package com.belvilix.wecsee.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

import androidx.annotation.Nullable;

/**
 * Foreground service that shows a blank notification, then after about one second removes it and
 * stops itself; it creates the channel it uses.
 */
public class GuardService extends Service {
    private NotificationManager notificationManager;
    private NotificationChannel channel;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    private Notification getNotification() {
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle("")
                .setContentText("");

        // Channels exist only from API 26; below that the builder has no channel and the id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(PushService.notificationId);
        }
        return builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Shares the channel id and the notification id with PushService, so cancelling
                // here also clears a notification PushService posted with SERVICE_ID.
                channel = new NotificationChannel(PushService.notificationId, PushService.notificationName, NotificationManager.IMPORTANCE_HIGH);
                notificationManager.createNotificationChannel(channel);
            }
            startForeground(PushService.SERVICE_ID, getNotification());
            // The one-second delay runs off the main thread so startForeground has returned before
            // the notification is taken down.
            Thread hideForegroundNotificationThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        SystemClock.sleep(1000);
                        // 去除通知
                        stopForeground(true);
                        NotificationManager service = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        if (service != null) {
                            service.cancel(PushService.SERVICE_ID);
                        }
                        // 关闭掉自己
                        stopSelf();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            hideForegroundNotificationThread.start();
        }
        // Below API 18 none of this runs and the service stays started.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

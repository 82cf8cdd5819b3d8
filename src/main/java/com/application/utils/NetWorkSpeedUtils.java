/*
 * Reports the download rate of the whole device as a string of kilobytes per second, passed once a
 * second to a listener on the main thread. init stores the listener and a TrafficStats baseline,
 * then starts the shared timer unless one already exists. Each tick, getNetSpeed returns the bytes
 * received since the previous tick and moves the baseline forward. closeNetWorkSpeedUtils disposes
 * the timer and clears it so that a later init starts a new one.
 */
package com.application.utils;

import android.net.TrafficStats;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class NetWorkSpeedUtils {
    private static NetWorkSpeedUtils netWorkSpeedUtils;
    private Disposable timer;
    private NetSpeed netSpeeds;
    private long total_data;

    public static NetWorkSpeedUtils getNetWorkSpeedUtils() {
        if (netWorkSpeedUtils == null) {
            synchronized (NetWorkSpeedUtils.class) {
                if (netWorkSpeedUtils == null) {
                    netWorkSpeedUtils = new NetWorkSpeedUtils();
                }
            }
        }
        return netWorkSpeedUtils;
    }

    /**
     * 记录总流量并开始获取网速
     */
    public void init(NetSpeed netSpeed) {
        netSpeeds = netSpeed;
        total_data = TrafficStats.getTotalRxBytes();
        if (timer == null) {
            // Ticks start at once and then come every second, and take(900) ends them after about
            // fifteen minutes. Because timer stays set after that, a new stream starts only once
            // closeNetWorkSpeedUtils has cleared it. The first tick usually reports 0, since the
            // baseline was just set.
            timer = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .take(900)
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            //在这里处理网速更新的UI变化
                            String speed = getNetSpeed() / 1024 + "";
                            if (netSpeeds != null)
                                netSpeeds.speed(speed);
                        }
                    });
        }
    }

    /**
     * 停止获取网速
     */
    public void closeNetWorkSpeedUtils() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    private int getNetSpeed() {
        long download_data = TrafficStats.getTotalRxBytes() - total_data;
        total_data = TrafficStats.getTotalRxBytes();
        // The delta covers one one-second tick and is capped so the int cast cannot overflow. The
        // caller divides by 1024, so 1024 bytes become "1".
        return (int) Math.min(download_data, Integer.MAX_VALUE);
    }

    public interface NetSpeed {
        void speed(String speed);
    }
}

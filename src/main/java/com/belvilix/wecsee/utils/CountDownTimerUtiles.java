package com.belvilix.wecsee.utils;

import android.os.CountDownTimer;

/**
 * Builds count-down timers; the caller starts them.
 */
public class CountDownTimerUtiles {

    public interface OnListenerTime {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    /**
     * Ticks once a second.
     */
    public static CountDownTimer getTimeCount(long millisInFuture, OnListenerTime listener) {
        return create(millisInFuture, 1000, listener);
    }

    /**
     * Ticks every 100 ms, for progress shown in milliseconds.
     */
    public static CountDownTimer getmilliTimeCount(long millisInFuture, OnListenerTime listener) {
        return create(millisInFuture, 100, listener);
    }

    /**
     * The callbacks run on the thread that built the timer, and that thread needs a Looper.
     */
    private static CountDownTimer create(long millisInFuture, long interval, final OnListenerTime listener) {
        return new CountDownTimer(millisInFuture, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }
}

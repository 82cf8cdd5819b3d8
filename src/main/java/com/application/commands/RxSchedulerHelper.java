package com.application.commands;

import io.reactivex.FlowableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 线程切换: 在后台线程执行, 结果回到主线程
 */
public class RxSchedulerHelper {

    /**
     * Upstream work runs on the shared io pool. Observers get results on the Android main thread,
     * so they may touch views.
     */
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Starts a new thread for every subscription instead of reusing the io pool.
     */
    public static <T> ObservableTransformer<T, T> newThreadToMain() {
        return upstream -> upstream.subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The same switch for Flowable streams.
     */
    public static <T> FlowableTransformer<T, T> ioToMainFlowable() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}

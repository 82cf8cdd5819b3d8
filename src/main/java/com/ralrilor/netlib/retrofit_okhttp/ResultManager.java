/*
 * Turns RxJava responses of type BaseObtain into HttpResponseListener callbacks, through one
 * lazily created shared instance. Both factory methods return an Observer with the same routing. A
 * null result goes to onResponseError with a generic exception, and any other result goes to
 * onResponseSuccess along with its code. Stream errors are forwarded to onResponseError. The two
 * differ only in how much of an error they log, and subscription and completion events are
 * ignored.
 */
package com.ralrilor.netlib.retrofit_okhttp;

import android.util.Log;

import com.ralrilor.netlib.bean.base.BaseObtain;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class ResultManager {

    /**
     * Created once by getInstance under a lock on the class; the outer null check skips the lock
     * after the first call.
     */
    private static ResultManager resultManager;
    private final String TAG = "ResultManager";
    public static ResultManager getInstance() {
        if (resultManager == null) {
            synchronized (ResultManager.class) {
                if (resultManager == null) {
                    resultManager = new ResultManager();
                }
            }
        }
        return resultManager;
    }

    /**
     * The listener is a raw type, so the BaseObtain result reaches onResponseSuccess unchecked
     * against the listener's type parameter.
     */
    Observer<BaseObtain> createSubscriber(HttpResponseListener listener) {
        return new Observer<BaseObtain>() {
            // The Disposable is not kept, so this observer offers no way to cancel the request it
            // is subscribed to.
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseObtain result) {
                if (result == null) {
                    listener.onResponseError(new Exception("network error"));
                } else {
                    int code = result.getCode();
                    Log.i(TAG, "onNext------>" + code);
                    listener.onResponseSuccess(code, result);
                }
            }

            @Override
            public void onError(Throwable e) {
                //做错误处理
                Log.i(TAG, "onError------>" + e.getMessage());
                Log.i(TAG, "onError------>" + e.toString());
                listener.onResponseError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

    Observer<BaseObtain> baseObtain(HttpResponseListener listener) {
        return new Observer<BaseObtain>() {

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(BaseObtain result) {
                if (result == null) {
                    listener.onResponseError(new Exception("network error"));
                } else {
                    Log.i(TAG, "onNext------>" + result.getCode());
                    listener.onResponseSuccess(result.getCode(), result);
                }
            }

            @Override
            public void onError(Throwable e) {
                //做错误处理
                Log.i(TAG, "onError------>" + e.getMessage());
                listener.onResponseError(e);
            }

            @Override
            public void onComplete() {
            }
        };
    }

}

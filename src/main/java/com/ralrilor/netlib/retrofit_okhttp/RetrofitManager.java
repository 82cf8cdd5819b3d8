package com.ralrilor.netlib.retrofit_okhttp;

import com.ralrilor.netlib.config.NetConfig;
import com.ralrilor.netlib.constant.UrlManager;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.NetUrl;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one NetUrl service. Every request carries the app id, secret, token and user id
 * kept in NetConfig as headers; the address of each call is given whole through @Url.
 */
public class RetrofitManager {
    private static RetrofitManager retrofitManager;
    private NetUrl netUrl;

    private RetrofitManager() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // NetConfig is read again for every request, so a token set after login
                    // applies without a new client. header() replaces any header of the same name
                    // that the call set.
                    Request request = chain.request().newBuilder()
                            .header("appId", NetConfig.getHeaderAppID())
                            .header("appSecret", NetConfig.getHeaderAppSecret())
                            .header("token", NetConfig.getHeaderAppToken())
                            .header("userId", NetConfig.getHeaderAppUserId())
                            .build();
                    return chain.proceed(request);
                })
                .build();
        // Fixed when the instance is built. Retrofit rejects a base that is not a valid URL ending
        // in "/"; with netlib.server unset it is only "api3/", which fails here.
        netUrl = new Retrofit.Builder()
                .baseUrl(UrlManager.getBaseApi3())
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(NetUrl.class);
    }

    public static synchronized RetrofitManager getInstance() {
        // Lazily created, and synchronized so concurrent first calls get one instance.
        if (retrofitManager == null) {
            retrofitManager = new RetrofitManager();
        }
        return retrofitManager;
    }

    public NetUrl getNetUrl() {
        return netUrl;
    }

    /**
     * 释放: 下次 getInstance 重新创建
     */
    public void onDestory() {
        // The shared instance is cleared even when this is called on an instance that is no longer
        // the shared one. Callers that kept the service from getNetUrl() still hold the old one.
        netUrl = null;
        retrofitManager = null;
    }
}

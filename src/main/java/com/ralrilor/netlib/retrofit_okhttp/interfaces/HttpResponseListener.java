/*
 * Callback pair: a response code with its body, or a failure.
 */
package com.ralrilor.netlib.retrofit_okhttp.interfaces;

public interface HttpResponseListener<T> {

    void onResponseSuccess(int code, T obj);

    void onResponseError(Throwable e);
}

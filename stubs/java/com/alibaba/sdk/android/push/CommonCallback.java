// Stands in for Alibaba Cloud push's CommonCallback (com.alibaba.sdk.android.push): the answer to a
// request to the push service.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}

package com.ralrilor.netlib.constant;

import android.content.Context;

import com.application.R;

/**
 * 服务器返回码对应的提示文字
 */
public class HttpCode {
    public static final int NOT_REGISTER = 10540004;   // 账号未注册

    private static HttpCode httpCode;
    private final Context context;

    private HttpCode(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized HttpCode getInstance(Context context) {
        if (httpCode == null) {
            httpCode = new HttpCode(context);
        }
        return httpCode;
    }

    /**
     * 已知的返回码给出对应提示, 其他的返回码显示为"失败(返回码)"
     */
    public String getCodeString(int code) {
        switch (code) {
            case NOT_REGISTER:
                return context.getString(R.string.not_register);
            default:
                return context.getString(R.string.fail) + "(" + code + ")";
        }
    }
}

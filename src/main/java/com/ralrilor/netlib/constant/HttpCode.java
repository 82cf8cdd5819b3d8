package com.ralrilor.netlib.constant;

import android.content.Context;

import com.application.R;

/**
 * 服务器返回码对应的提示文字
 */
public class HttpCode {
    public static final int ACCOUNT_EXISTS = 10540001; // 账号已注册
    public static final int WRONG_PASSWORD = 10540002; // 密码错误
    public static final int WRONG_CODE = 10540003;     // 验证码错误
    public static final int NOT_REGISTER = 10540004;   // 账号未注册
    public static final int NOT_LOGGED_IN = 10540005;  // 未登录或登录已失效
    public static final int NO_DEVICE = 10540006;      // 设备不存在
    public static final int NOT_SHARED = 10540007;     // 设备已被绑定且未开放分享
    public static final int NO_PERMISSION = 10540008;  // 没有权限
    public static final int BAD_REQUEST = 10540009;    // 请求参数错误

    private static HttpCode httpCode;
    private final Context context;

    private HttpCode(Context context) {
        // The application context keeps this singleton from holding on to an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * synchronized stops two threads from each creating an instance; the first caller's context is
     * kept, and later ones are ignored.
     */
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
        // Strings are read on each call, so they follow the current resources of the application
        // context.
        switch (code) {
            case ACCOUNT_EXISTS:
                return context.getString(R.string.error_account_exists);
            case WRONG_PASSWORD:
                return context.getString(R.string.error_wrong_password);
            case WRONG_CODE:
                return context.getString(R.string.error_wrong_code);
            case NOT_REGISTER:
                return context.getString(R.string.not_register);
            case NOT_LOGGED_IN:
                return context.getString(R.string.error_not_logged_in);
            case NO_DEVICE:
                return context.getString(R.string.error_no_device);
            case NOT_SHARED:
                return context.getString(R.string.error_not_shared);
            case NO_PERMISSION:
                return context.getString(R.string.error_no_permission);
            case BAD_REQUEST:
                return context.getString(R.string.error_bad_request);
            default:
                // An unknown code shows the failure text with the code, for example code 500 gives
                // the fail string followed by "(500)".
                return context.getString(R.string.fail) + "(" + code + ")";
        }
    }
}

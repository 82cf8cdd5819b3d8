package com.ralrilor.netlib.bean.base;

/**
 * Common base of response bodies: code is the server's result code, 200 for success.
 */
public class BaseObtain {
    /**
     * A response without a code field leaves 0, which is not the 200 of success.
     */
    private int code;

    public int getCode() {
        return code;
    }
}

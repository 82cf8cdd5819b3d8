/*
 * Request body asking to share the device identified by devId, with appType read from AppConfig at
 * construction.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BasePostBean;
import com.ralrilor.netlib.constant.AppConfig;

/**
 * 请求共享
 */
public class RequestShared extends BasePostBean {


    public RequestShared(String devId) {
        this.devId = devId;
    }
    private String devId;
    private String appType= AppConfig.getAppType();
}

/*
 * Lock command holding a device serial and an unlock key, plus appType from AppConfig. It is not a
 * BasePostBean.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.constant.AppConfig;

public class SetLock  {
    public SetLock(String deviceSn, String unLockKey) {
        this.deviceSn = deviceSn;
        this.unLockKey = unLockKey;
    }
    public String deviceSn;
    public String unLockKey;
    public String appType= AppConfig.getAppType();
}

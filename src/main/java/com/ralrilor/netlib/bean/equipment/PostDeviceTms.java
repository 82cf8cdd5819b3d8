/*
 * Request body posting a device serial with a tms address and an int flag, all package-private and
 * set only by the constructor.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BasePostBean;

/**
 * 设备上传 tms
 */

public class PostDeviceTms extends BasePostBean {

    public PostDeviceTms(String tmsIp, String sn, int flag) {
        this.tmsIp = tmsIp;
        this.sn = sn;
        this.flag = flag;
    }

    String tmsIp;
    String sn;

    int flag;

}

/*
 * Request body carrying a single country value, set by the constructor and with no accessors.
 */
package com.ralrilor.netlib.bean.country;

import com.ralrilor.netlib.bean.base.BasePostBean;

//tms
public class GetTmsIP extends BasePostBean {

    public GetTmsIP(String country) {
        this.country = country;
    }

    private String country;
}

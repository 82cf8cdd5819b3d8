package com.ralrilor.netlib.bean.country;

import com.ralrilor.netlib.bean.base.BaseObtain;

//tms 回传; only the code is read
public class GetTmsIPObtain extends BaseObtain {
}

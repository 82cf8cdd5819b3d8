package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BaseObtain;

/**
 * Response of NetUrl.PostAppData; only the code is read.
 */
public class AppDataBtain extends BaseObtain {
}

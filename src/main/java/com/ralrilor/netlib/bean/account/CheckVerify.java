package com.ralrilor.netlib.bean.account;

import com.ralrilor.netlib.bean.base.BasePostBean;

/**
 * Request body of NetUrl.CheckVerify; no caller builds one yet.
 */
public class CheckVerify extends BasePostBean {
}

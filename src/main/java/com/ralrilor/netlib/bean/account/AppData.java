package com.ralrilor.netlib.bean.account;

import com.ralrilor.netlib.bean.base.BasePostBean;

/**
 * Request body of NetUrl.AppData; no caller builds one yet.
 */
public class AppData extends BasePostBean {
}

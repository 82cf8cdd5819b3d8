package com.ralrilor.netlib.bean.token;

import com.ralrilor.netlib.bean.base.BasePostBean;

/**
 * Request body of NetUrl.AndroidDelByToken; no caller builds one yet.
 */
public class AndroidDelByToken extends BasePostBean {
}

package com.ralrilor.netlib.bean.account;

import com.ralrilor.netlib.bean.base.BasePostBean;

/**
 * Request body of NetUrl.PostCode; no caller builds one yet.
 */
public class PostCode extends BasePostBean {
}

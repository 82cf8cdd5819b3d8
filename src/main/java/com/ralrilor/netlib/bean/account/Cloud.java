package com.ralrilor.netlib.bean.account;

/**
 * Cloud storage part of an account response; nothing reads its content.
 */
public class Cloud {
}

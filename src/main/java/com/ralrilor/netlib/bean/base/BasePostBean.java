/*
 * Common Serializable base for request bodies; it declares no fields of its own.
 */
package com.ralrilor.netlib.bean.base;

import java.io.Serializable;

public class BasePostBean implements Serializable {
    public BasePostBean(){
    }
}

/*
 * Response wrapper whose data payload is held as an untyped Object, with a getter but no setter.
 */
package com.ralrilor.netlib.bean.base;

public class BaseObtainObjBean extends BaseObtain {
    public BaseObtainObjBean(){
    }
    private Object data;

    public Object getData() {
        return data;
    }

}

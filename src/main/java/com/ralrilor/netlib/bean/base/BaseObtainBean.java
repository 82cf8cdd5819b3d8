/*
 * Response wrapper on BaseObtain whose data field holds one DataObtain payload, which the getter
 * and setter read and replace.
 */
package com.ralrilor.netlib.bean.base;

public class BaseObtainBean<T> extends BaseObtain {
    public static class DataBean extends DataObtain {}
    public BaseObtainBean(){
    }
    private DataObtain data;

    public DataObtain getData() {
        return data;
    }

    public void setData(DataObtain data) {
        this.data = data;
    }
}

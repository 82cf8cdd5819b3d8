/*
 * One administrator entry for a device, with account, ids, status, serial and a creation time, all
 * held as public fields.
 */
package com.ralrilor.netlib.bean.equipment;

/**
 * 管理员结构体
 */
public class Owner {
    public String account;
    public int own;
    public int ownerId;
    public int rid;
    public String status;
    public int userId;
    public String equipment_sn;
    public long createTime;

    public String getAccount() {
        return account;
    }
}

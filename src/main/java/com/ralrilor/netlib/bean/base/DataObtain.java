/*
 * Holds the payload of an account response: account name, user details, rank number, device list,
 * cloud info and token. Each of the six fields has a getter and setter pair.
 */
package com.ralrilor.netlib.bean.base;

import com.ralrilor.netlib.bean.account.AccountInfo;
import com.ralrilor.netlib.bean.account.Cloud;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import java.util.List;

public class DataObtain {
    private String account;



    /**
     * The field is named user but its accessors are getAccountInfo and setAccountInfo, so code
     * matching field names sees user while code using accessors sees accountInfo.
     */
    private AccountInfo user;
    private String rankNumber;

    /**
     * Exposed as getDeviceInfos and setDeviceInfos; the list is stored and returned as given, and
     * it is null if never set.
     */
    private List<DeviceInfo> dev;

    private Cloud cloud;
    private String token;


    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public AccountInfo getAccountInfo() {
        return user;
    }

    public void setAccountInfo(AccountInfo user) {
        this.user = user;
    }

    public String getRankNumber() {
        return rankNumber;
    }

    public void setRankNumber(String rankNumber) {
        this.rankNumber = rankNumber;
    }

    public List<DeviceInfo> getDeviceInfos() {
        return dev;
    }

    public void setDeviceInfos(List<DeviceInfo> dev) {
        this.dev = dev;
    }

    public Cloud getCloud() {
        return cloud;
    }

    public void setCloud(Cloud cloud) {
        this.cloud = cloud;
    }
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


}

package com.ralrilor.netlib.bean.account;

/**
 * The user part of a login response.
 */
public class AccountInfo {
    /**
     * userID is 0 and appleIRSound is null when the response leaves them out.
     */
    private int userID;
    public String account;
    public String macAddr;
    public String userName;
    private String appleIRSound;

    public int getUserID() {
        return userID;
    }

    public String getAppleIRSound() {
        return appleIRSound;
    }
}

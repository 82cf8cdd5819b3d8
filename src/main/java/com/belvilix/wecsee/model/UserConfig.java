/*
 * Stores user profile data (account, nickname, id, country, MAC address, avatar path) as LitePal
 * rows. A singleton from getInstance acts as the receiver for the table methods. The query by
 * account returns a fresh empty UserConfig instead of null. The saveAndUpgrade methods look for
 * rows that match the passed object's current values, then either update one column or save the
 * passed object.
 */
package com.belvilix.wecsee.model;

import android.content.ContentValues;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class UserConfig extends DataSupport implements Serializable {

    private static UserConfig userConfig;

    private int id;

    public String userName;//用户昵称
    public int userId;//用户Id
    public String country;//注册时用户所在的国家
    public String macAddr;//用户手机MAC地址

    public String headIcon;//用户头像路径
    public String account;//用户登陆账号

    /**
     * Created on the first call and reused; objects returned by the queries are separate
     * instances.
     */
    public static UserConfig getInstance() {
        if (userConfig == null) {
            synchronized (UserConfig.class) {
                if (userConfig == null) {
                    userConfig = new UserConfig();
                }
            }
        }

        return userConfig;
    }

    public UserConfig() {
    }

    public UserConfig(String account) {
        this.account = account;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getMacAddr() {
        return macAddr;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public String getHeadIcon() {
        return headIcon;
    }

    public void setHeadIcon(String headIcon) {
        this.headIcon = headIcon;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * 保存/更新用户对象
     */
    public void saveUserConfig(UserConfig userConfig) {
        // Saves the argument, not this instance, so calling it on the singleton stores the passed
        // object.
        userConfig.save();
    }

    /**
     * 查询用户对象
     */
    @SuppressWarnings("unchecked")
    public List<UserConfig> queryUserConfig() {
        // Returns every stored row; the unchecked cast is needed because findAll is typed by
        // getClass().
        return (List<UserConfig>) DataSupport.findAll(getClass());
    }

    public int deteleUserConfig() {
        // Removes every row and returns how many were deleted.
        return DataSupport.deleteAll(getClass());
    }

    /**
     * 查询用户对象
     */
    public UserConfig queryUserConfig(String account) {

        // A null, empty or unknown account yields a new UserConfig with unset fields, so callers
        // never receive null from this method.
        if (account == null || account.equals("")) {
            return new UserConfig();
        }
        UserConfig findFirst = DataSupport.where(" account =?", account).findFirst(
                getClass());
        if (findFirst != null) {
            return findFirst;
        }
        return new UserConfig();
    }

    /**
     * 根据账号删除指定用户
     */
    public int deleteUserConfig(String account) {

        // Returns the number of deleted rows for that account.
        return DataSupport.deleteAll(getClass(), "account = ? ", account);
    }

    public Boolean saveAndUpgradeData(UserConfig userconfig, String headIcon) {
        if (userconfig != null) {
            // Rows are matched by the object's account and current headIcon, so only this
            // account gets the new path.
            List<? extends UserConfig> findData = DataSupport.where(" headIcon =? and account =?", userconfig.getHeadIcon(), userconfig.getAccount()).find(getClass());
            // When no row has both the old headIcon and the account, the object is saved instead;
            // a null headIcon argument on a matching row changes nothing, and both cases return
            // true.
            if (findData.size() > 0) {
                if (headIcon != null) {
                    ContentValues values = new ContentValues();
                    values.put("headIcon", headIcon);
                    DataSupport.updateAll(getClass(), values, " headIcon = ? and account = ?", userconfig.getHeadIcon(), userconfig.getAccount());
                }
            } else {
                userconfig.save();
            }
            return true;
        }
        return false;
    }

    public Boolean saveAndUpgradeName(UserConfig user, String name) {
        if (user != null) {
            // Matching is by userName alone, so every row with the object's current name is
            // renamed, whatever its account. Example: renaming "Tom" to "Ann" updates all rows
            // whose userName is "Tom".
            List<? extends UserConfig> findData = DataSupport.where(" userName =?", user.getUserName()).find(getClass());
            if (findData.size() > 0) {
                if (name != null) {
                    ContentValues values = new ContentValues();
                    values.put("userName", name);
                    DataSupport.updateAll(getClass(), values, " userName = ?", user.getUserName());
                }
            } else {
                user.save();
            }
            return true;
        }
        return false;
    }

}

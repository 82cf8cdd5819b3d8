/*
 * Keeps the user's bound devices in a LitePal table for this DeviceInfo subclass, reached through
 * a singleton whose getClass() selects the table in each query. Devices are matched by sn. The
 * saveAndUpgrade methods either update one column of an existing row or insert a row, and
 * upgradeDeviceInfo replaces the whole table with a list. The query methods turn rows back into
 * DeviceInfo objects, and conversions between the two classes go through JSON serialization.
 */
package com.belvilix.wecsee.model;

import android.content.ContentValues;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import java.util.List;

import org.litepal.crud.DataSupport;

public class UserBindEquipment extends DeviceInfo {
    private static UserBindEquipment userBindEquipmentInstance;
    //遵循静态单例模式
    public static UserBindEquipment getInstance(){
        // Created on the first call and reused; it serves as the receiver for the table methods
        // below.
        if (userBindEquipmentInstance == null){
            synchronized (UserBindEquipment.class){
                if (userBindEquipmentInstance == null){
                    userBindEquipmentInstance = new UserBindEquipment();
                }
            }
        }
        return userBindEquipmentInstance;
    }

    /**
     * 判断数据库中是否存在指定数据，有就更新，无就保存
     *
     * @param deviceInfo    回调保存对象
     * @param equipmentName 更换的名称
     */
    public Boolean saveAndUpgradeData(DeviceInfo deviceInfo, String equipmentName) {
        if (deviceInfo != null) {
            // getClass() here is UserBindEquipment, so the lookup reads this class's table.
            List<? extends UserBindEquipment> findData = DataSupport.where(" sn =?", deviceInfo.getSn()).find(getClass());
            if (findData.size() > 0) {
                // A null name on an existing row writes nothing, yet the method still returns
                // true. Example: for a stored sn and the name "Hall", both equipment_name and name
                // become "Hall".
                if (equipmentName != null) {
                    ContentValues values = new ContentValues();
                    values.put("equipment_name", equipmentName);
                    values.put("name", equipmentName);
                    DataSupport.updateAll(getClass(), values, " sn = ?", deviceInfo.getSn());
                }
            } else {
                // A JSON round trip turns the DeviceInfo into a UserBindEquipment so save writes
                // to this class's table.
                UserBindEquipment equipment = JSON.parseObject(JSON.toJSONString(deviceInfo), UserBindEquipment.class);
                equipment.save();
            }
            return true;
        }
        return false;
    }

    public Boolean saveAndUpgradePir(DeviceInfo deviceInfo, String pirState) {
        if (deviceInfo != null) {
            List<? extends UserBindEquipment> findData = DataSupport.where(" sn =?", deviceInfo.getSn()).find(getClass());
            if (findData.size() > 0) {
                // A null state leaves the existing row untouched, and the result is still true.
                if (pirState != null) {
                    ContentValues values = new ContentValues();
                    values.put("pir", pirState);
                    DataSupport.updateAll(getClass(), values, " sn = ?", deviceInfo.getSn());
                }
            } else {
                // On the insert path the passed DeviceInfo itself is saved, whereas
                // saveAndUpgradeData saves a converted copy.
                deviceInfo.save();
            }
            return true;
        }
        return false;
    }

    public Boolean saveAndUpgradeStatus(DeviceInfo deviceInfo, String ConnectionStatus) {
        if (deviceInfo != null) {
            List<? extends UserBindEquipment> findData = DataSupport.where(" sn =?", deviceInfo.getSn()).find(getClass());
            if (findData.size() > 0) {
                if (ConnectionStatus != null) {
                    ContentValues values = new ContentValues();
                    // Only the connectstatus column changes; the other stored fields keep their
                    // values.
                    values.put("connectstatus", ConnectionStatus);
                    DataSupport.updateAll(getClass(), values, " sn = ?", deviceInfo.getSn());
                }
            } else {
                deviceInfo.save();
            }
            return true;
        }
        return false;
    }



    /**
     * @param deviceInfoList:列表
     */
    public Boolean upgradeDeviceInfo(List<DeviceInfo> deviceInfoList) {
        // Deletion runs first, so a null or empty list leaves the table empty and returns false.
        deleteAllUserBindEquipment();
        if (deviceInfoList != null && deviceInfoList.size() > 0) {
            // fastjson converts the DeviceInfo list into UserBindEquipment objects so that saveAll
            // stores them in this table.
            List<UserBindEquipment> equipment = JSON.parseArray(JSON.toJSONString(deviceInfoList), UserBindEquipment.class);
            DataSupport.saveAll(equipment);
            return true;
        }
        return false;
    }

    /*
      查询所有绑定设备
     */
    public List<DeviceInfo> queryAllBindEquipment() {

        List<? extends UserBindEquipment> result = DataSupport.findAll(getClass());
        // Rows are serialized with Gson and parsed back with fastjson into plain DeviceInfo
        // objects; an empty table gives an empty list.
        return JSON.parseArray(new Gson().toJson(result), DeviceInfo.class);
    }

    /**
     * 查询指定设备
     */
    public DeviceInfo queryBindEquipmentInfo(String sn) {

        DeviceInfo deviceInfo=new DeviceInfo();
        // A null or empty sn, or an sn with no row, yields a new empty DeviceInfo instead of null;
        // a found row is returned as its UserBindEquipment subclass.
        if (sn == null || sn.equals("")) {
            return deviceInfo;
        }

        UserBindEquipment userBindEquipment = DataSupport.where(" sn =?", sn).findFirst(
                getClass());
        if(userBindEquipment != null)
            return userBindEquipment;
        return deviceInfo;
    }


    /**
     * 根据sn删除指定设备
     */
    public int deleteBindEquipment(String sn) {


        // Returns how many rows with that sn were deleted.
        return DataSupport.deleteAll(getClass(), "sn = ? ", sn);
    }

    public int deleteAllUserBindEquipment() {
        return DataSupport.deleteAll(getClass());
    }

}

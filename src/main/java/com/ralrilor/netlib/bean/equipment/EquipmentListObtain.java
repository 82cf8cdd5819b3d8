package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtain;

import java.util.List;

//设备列表
public class EquipmentListObtain extends BaseObtain {
    private List<DeviceInfo> data;

    /**
     * This is null when the response has no data field.
     */
    public List<DeviceInfo> getData() {
        return data;
    }
}

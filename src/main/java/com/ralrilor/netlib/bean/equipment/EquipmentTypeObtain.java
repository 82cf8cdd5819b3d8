/*
 * Device-type query response extending BaseObtain, whose data field lists EquipmentType entries.
 */
package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BaseObtain;

import java.util.List;

//设备类型查询
public class EquipmentTypeObtain extends BaseObtain {


    private List<EquipmentType>data;

    public List<EquipmentType> getData() {
        return data;
    }

    public void setData(List<EquipmentType> data) {
        this.data = data;
    }
}

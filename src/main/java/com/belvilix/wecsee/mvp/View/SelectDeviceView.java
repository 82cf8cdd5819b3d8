/*
 * Receives an EquipmentType list; toConfigWifi takes one EquipmentType, while toAddEquipment takes
 * none.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.ralrilor.netlib.bean.equipment.EquipmentType;

import java.util.List;

public interface SelectDeviceView extends BaseMvpView {
    void getDeviceType(List<EquipmentType> list);

    void toConfigWifi(EquipmentType type);

    void toAddEquipment();
}

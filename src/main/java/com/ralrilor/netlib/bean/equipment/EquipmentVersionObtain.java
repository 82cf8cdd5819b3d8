package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BaseObtain;

/**
 * Response of NetUrl.EquipmentVersion; only the code is read.
 */
public class EquipmentVersionObtain extends BaseObtain {
}

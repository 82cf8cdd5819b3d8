package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BasePostBean;

/**
 * Request body of NetUrl.EquipmentQuery; no caller builds one yet.
 */
public class EquipmentQuery extends BasePostBean {
}

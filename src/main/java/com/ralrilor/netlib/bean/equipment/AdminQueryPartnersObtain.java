package com.ralrilor.netlib.bean.equipment;

import com.ralrilor.netlib.bean.base.BaseObtain;

/**
 * Response of NetUrl.AdminQueryPartners; only the code is read.
 */
public class AdminQueryPartnersObtain extends BaseObtain {
}

/*
 * Requests a device's share list by serial number, using the same call as
 * ShaeTypeModel.adminQueryPartners; the results arrive on the caller's listener.
 */
package com.belvilix.wecsee.mvp.model;

import com.belvilix.wecsee.activities.equipment.ShareEquipmentActivity;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class ShareEquipmentModel
{

    public ShareEquipmentModel(ShareEquipmentActivity shareEquipmentActivity)
    {

    }

    public void adminQueryPartners(String equipmentSn, HttpResponseListener responseListener)
    {
        RequestManager3.getInstance().shareEquipmentList(equipmentSn, responseListener);
    }
}

/*
 * Wraps two device requests for the edit screen: binding another account to a device with role
 * code "02", and checking a device by serial number. Both deliver their result to the caller's
 * listener.
 */
package com.belvilix.wecsee.mvp.model;

import com.belvilix.wecsee.activities.equipment.EditEquipmentActivity;
import com.ralrilor.netlib.bean.equipment.AdminoPerationPartner;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.DateUtils;

public class EditEquipmentModel
{

    public EditEquipmentModel(EditEquipmentActivity editEquipmentActivity)
    {

    }

    public void adminAddPartner(String account, String equipmentSn,
                                HttpResponseListener responseListener)
    {
        AdminoPerationPartner partner = new AdminoPerationPartner();
        partner.setAccount(account);
        partner.setEquipment_sn(equipmentSn);

        // The bind names the given account, not the signed-in one, and sends the phone's local
        // time-zone value with it.
        RequestManager3.getInstance().bindEquipment(account, "02",
                equipmentSn, DateUtils.getLocalTimeZoneValue(), responseListener);

    }

    public void equipmentCheck(String equipmentSn, HttpResponseListener responseListener)
    {
        RequestManager3.getInstance().checkEquipment(equipmentSn, responseListener);
    }
}

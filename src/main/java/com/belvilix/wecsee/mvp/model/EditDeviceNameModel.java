/*
 * Renames a device by handing its serial number and new name to the request manager; the result
 * arrives asynchronously on the supplied listener.
 */
package com.belvilix.wecsee.mvp.model;

import com.belvilix.wecsee.activities.equipment.EditDeviceNameActivity;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class EditDeviceNameModel
{

    public EditDeviceNameModel(EditDeviceNameActivity editDeviceNameActivity)
    {

    }

    public void adminModifyName(String device_name, String equipmentSn,
                                HttpResponseListener responseListener)
    {

        // The request manager takes the serial number first and then the name, the reverse of this
        // method's parameters.
        RequestManager3.getInstance().updateEquipmentName(equipmentSn, device_name, responseListener);

    }
}

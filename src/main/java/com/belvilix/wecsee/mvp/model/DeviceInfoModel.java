/*
 * Unbinds a device from the signed-in account. It passes the serial number and a role code to the
 * shared request manager, which reports back through the caller's listener.
 */
package com.belvilix.wecsee.mvp.model;

import com.belvilix.wecsee.activities.equipment.DeviceInfoActivity;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class DeviceInfoModel
{

    public DeviceInfoModel(DeviceInfoActivity deviceInfoActivity)
    {

    }

    public void delEquipment(String equipmentSn, int iden, HttpResponseListener responseListener)
    {
        // An iden of 1 maps to "01"; every other value, such as 0 or 2, maps to "03".
        String iden_str = iden == 1 ? "01" : "03";
        RequestManager3.getInstance().unBindEquipment(AccountConfig.getUserAccount(), iden_str, equipmentSn, responseListener);

    }
}

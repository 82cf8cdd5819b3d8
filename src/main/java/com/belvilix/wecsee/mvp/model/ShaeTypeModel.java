/*
 * Serves the share screen: it sends a share request by name, requests a device's share list by
 * serial number, and unbinds one account from a device. Every call hands its result to the
 * caller's listener.
 */
package com.belvilix.wecsee.mvp.model;

import com.belvilix.wecsee.activities.equipment.SelectShareTypeActivity;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class ShaeTypeModel
{

    public ShaeTypeModel(SelectShareTypeActivity selectShareTypeActivity)
    {

    }

    public void requestShared(String sharedName, HttpResponseListener responseListener)
    {
        RequestManager3.getInstance().shareEquipment(sharedName,
                responseListener);

    }

    public void adminQueryPartners(String equipmentSn, HttpResponseListener responseListener)
    {
        RequestManager3.getInstance().shareEquipmentList(equipmentSn, responseListener);

    }

    public void adminDelPartners(String account, String equipmentSn, HttpResponseListener responseListener)
    {
        // Role code "02" is the same code EditEquipmentModel uses when it binds a partner account.
        RequestManager3.getInstance().unBindEquipment(account, "02", equipmentSn, responseListener);

    }
}

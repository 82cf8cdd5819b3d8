/*
 * Requests a device's version information by serial number for the settings screen, with the
 * result delivered to the caller's listener. The constructor keeps no reference to the activity.
 */
package com.belvilix.wecsee.mvp.model;

import com.belvilix.wecsee.activities.notify.SettingActivity;
import com.ralrilor.netlib.bean.equipment.UploadEquipmentStata;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class SettingModel
{

    public SettingModel(SettingActivity settingActivity)
    {

    }

    public void uploadEquipmentState(UploadEquipmentStata eq, HttpResponseListener listener)
    {
    }

    public void equipmentVersion(String sn, HttpResponseListener listener)
    {
        RequestManager3.getInstance().equipmentVersion(sn, listener);
    }
}

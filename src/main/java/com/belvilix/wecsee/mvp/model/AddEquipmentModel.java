/*
 * Wraps two equipment requests on RequestManager3: binding a device to the signed-in account and
 * checking a device id. Both report through the caller's HttpResponseListener, and the model keeps
 * no state.
 */
package com.belvilix.wecsee.mvp.model;

import com.belvilix.wecsee.activities.equipment.AddEquipmentActivity;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.DateUtils;

public class AddEquipmentModel {

    /**
     * The activity is accepted but not stored.
     */
    public AddEquipmentModel(AddEquipmentActivity activity) {
    }


    //添加设备，需要的字段  账户  type 固定为03   设备号   时区值
    public void addEquipment(String equipmentId,HttpResponseListener listener){
        // Read on every call, so a bind always uses whichever account is signed in at that moment.
        String account = AccountConfig.getUserAccount();

        RequestManager3.getInstance().bindEquipment(account,"03", equipmentId, DateUtils.getLocalTimeZoneValue(), listener);

    }

    //添加检查设备
    public void equipmentCheck(String equId,HttpResponseListener listener){

        RequestManager3.getInstance().checkEquipment(equId, listener);
    }
}

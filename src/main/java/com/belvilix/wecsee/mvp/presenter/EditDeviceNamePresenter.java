/*
 * Renames a device: the model sends the new name for the serial number to the server. A 200 reply
 * saves the name locally and then tells the view. Any other code shows the message HttpCode maps
 * to it, and a network error shows a toast.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.belvilix.R;
import com.belvilix.wecsee.activities.equipment.EditDeviceNameActivity;
import com.belvilix.wecsee.mvp.View.EditDeviceNameView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.EditDeviceNameModel;
import com.belvilix.wecsee.utils.db.UserBindEquipmentDBUtils;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import io.reactivex.functions.Consumer;

public class EditDeviceNamePresenter extends BaseMvpPresenter<EditDeviceNameView> {


    private EditDeviceNameModel model;

    public EditDeviceNamePresenter(EditDeviceNameActivity activity){
        // The activity is passed only to the model and is not kept by this presenter.
        this.model = new EditDeviceNameModel(activity);
    }

    public void doOnEditName(final String name, final String equipment_sn){
        showLoadingProgress(getString(R.string.loading));
        model.adminModifyName(name, equipment_sn, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int code, Object o) {
                closeLoadDialog();
                if(code == 200){
                    // The stored record carries only the serial number, with the new name in both
                    // name fields, and the name is also passed separately to the database helper.
                    DeviceInfo info = new DeviceInfo();
                    info.setSn(equipment_sn);
                    info.setEquipment_name(name);
                    info.setName(name);
                    addSubscription(UserBindEquipmentDBUtils.saveAndUpgradeEquipment(info,name).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean bo) throws Exception {
                            // The Boolean from the database save is not checked, so the success
                            // toast and view update follow any emitted value.
                            showToast(getString(R.string.modify_success));
                            getMvpView().updateDeviceNameSuccessful(name);

                        }
                    }));

                }else {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code));
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                closeLoadDialog();
                showToast(getString(R.string.server_has_no_response));
            }
        });
    }
}

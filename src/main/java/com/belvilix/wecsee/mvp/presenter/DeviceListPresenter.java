/*
 * Feeds the device list view. One call pushes a tms value for a device and clears the stored
 * pending value once the server accepts it. Another reloads the full device list for
 * pull-to-refresh. Both go through the RequestManager3 singleton and show a no-response toast when
 * the request throws.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.belvilix.R;
import com.belvilix.wecsee.mvp.View.DeviceView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.ralrilor.netlib.bean.equipment.EquipmentListObtain;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

/**
 * 设备列表Presenter
 */
public class DeviceListPresenter extends BaseMvpPresenter<DeviceView> {


    /**
     * The flag parameter is the request's first argument. Inside the callback, a parameter with
     * the same name shadows it and holds the response status instead.
     */
    public void doPostDeviceTms(String sn, String tms,int flag){
        RequestManager3.getInstance().updateSeverState(flag, tms, sn, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int flag, Object o) {
                if(flag==200) {
                    // update_tms in AccountConfig is reset to an empty string only on status 200.
                    // Any other status leaves it unchanged and shows nothing.
                    AccountConfig.setUpdate_tms ("");
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                showToast(R.string.server_has_no_response);
            }
        });
    }

    /**
     * 下拉刷新数据
     */
    public void doOnRefreshingData() {
        RequestManager3.getInstance().equipmentList(new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int flag, Object o) {
                // The status flag is not checked here. Any response whose object and data are both
                // non-null replaces the list; anything else leaves the view untouched.
                EquipmentListObtain equipmentListObtain = (EquipmentListObtain) o;
                if (equipmentListObtain != null && equipmentListObtain.getData() != null) {
                    getMvpView().setListDate(equipmentListObtain.getData());
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                showToast(getString(R.string.server_has_no_response));
            }
        });
    }
}

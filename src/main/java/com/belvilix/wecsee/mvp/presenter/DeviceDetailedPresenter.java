/*
 * Loads the details of one device by serial number and updates its time zone, feeding results to a
 * DeviceDetailedContract view. Both requests go through the RequestManager3 singleton. A flag of
 * 200 is success; other flags are shown through HttpCode as a toast or tip dialog, and a thrown
 * error shows the no-response message. The update checks connectivity first and keeps a loading
 * indicator open until a callback closes it.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.contract.DeviceDetailedContract;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.account.DeviceInfo;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailedPresenter extends BaseMvpPresenter<DeviceDetailedContract.DeviceDetailedView> implements DeviceDetailedContract.DeviceDetailedPresenter {

    @Override
    public void getEquipmentDetailed(String sn) {
        DeviceDetailedContract.DeviceDetailedView mvpView = getMvpView();
        getDetailedApi3(sn);
    }

    private void getDetailedApi3(String sn) {
        // The view is taken before the request and reused in the callbacks, so results go to the
        // view that was attached when the call was made.
        DeviceDetailedContract.DeviceDetailedView mvpView = getMvpView();
        RequestManager3.getInstance().equipmentDetailed(sn, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int flag, Object o) {
                if (flag == 200) {
                    BaseObtainObjBean baseObtainObjBean = (BaseObtainObjBean) o;
                    if (baseObtainObjBean.getData() != null) {
                        // fastjson turns the untyped data into a JSON string and back into a
                        // DeviceInfo. If the data is null, nothing reaches the view.
                        DeviceInfo deviceInfo = JSON.parseObject(JSON.toJSONString(baseObtainObjBean.getData()), DeviceInfo.class);
                        mvpView.getEquipmentDetailedSuccessful(deviceInfo);
                    }
                } else {
                    // Failure passes null to the view on both paths, for a non-200 flag here and
                    // for a thrown error below.
                    mvpView.getEquipmentDetailedFaile(null);
                    showToast(HttpCode.getInstance(getActivity()).getCodeString(flag));
                }
            }

            @Override
            public void onResponseError(Throwable ex) {
                mvpView.getEquipmentDetailedFaile(null);
                showToast(getString(R.string.server_has_no_response));
            }
        });
    }

    private void getDetailedApi2(String sn, DeviceDetailedContract.DeviceDetailedView mvpView) {
    }

    /**
     * 更新时区
     *
     * @param timezone_sn
     * @param timezone_uids
     */
    public void updateTimeZone(String timezone_sn, String timezone_uids, int timezone_offset, int timezone_isdst) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }
        DeviceDetailedContract.DeviceDetailedView mvpView = getMvpView();
        showLoadingProgress(getString(R.string.loading));
        // The single uid is wrapped in a raw one-element list because the request takes a list of
        // devices. The serial number is sent separately as the second argument.
        List devList = new ArrayList();
        devList.add(timezone_uids);
        RequestManager3.getInstance().updateTimezone(devList, timezone_sn, timezone_offset, timezone_isdst, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int flag, Object result) {
                closeLoadDialog();
                if (flag == 200) {
                    mvpView.updateTimeZoneSuccessful();
                } else {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(flag));
                }

            }

            @Override
            public void onResponseError(Throwable ex) {
                showToast(R.string.server_has_no_response);
                // If closing the loading dialog throws, the activity is finished unless it is null
                // or already finishing.
                try {
                    closeLoadDialog();
                } catch (Exception e) {
                    BaseMvpMvpActivity baseMvpMvpActivity = getActivity();
                    if (baseMvpMvpActivity != null && !baseMvpMvpActivity.isFinishing()) {
                        baseMvpMvpActivity.finish();
                    }
                }
            }
        });
    }
}

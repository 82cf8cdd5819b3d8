/*
 * Implements the time zone contract. It fetches the list of available time zones and updates one
 * device's time zone, both through the RequestManager3 singleton, after a connectivity check. Each
 * method captures the view before its request, so the callbacks report to that same view. On a
 * transport error it shows a toast and closes the loading dialog; if closing throws, it finishes
 * the activity when the activity is still alive.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.belvilix.R;
import com.belvilix.wecsee.base.baseActivity.BaseMvpMvpActivity;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.contract.TimeZoneContract;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.TimeZoneBean;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.ArrayList;
import java.util.List;

public class TimeZonePresenter extends BaseMvpPresenter<TimeZoneContract.TimeZoneView>
        implements TimeZoneContract.TimeZonePresenter {

    /**
     * Offline, this only shows a toast. Otherwise it opens loading progress, which both callbacks
     * close.
     */
    @Override
    public void getTimeZoneList() {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }
        // The view is read once, before the asynchronous call, and the callbacks use this
        // reference.
        final TimeZoneContract.TimeZoneView mvpView = getMvpView();
        showLoadingProgress(getString(R.string.loading));
        RequestManager3.getInstance().getTimezone(new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int responseCode, Object object) {
                closeLoadDialog();
                if (responseCode == 200) {
                    BaseObtainObjBean baseObtainObjBean = (BaseObtainObjBean) object;
                    // The data is re-serialized and parsed as a JSON array into TimeZoneBean
                    // objects for the list.
                    String json = JSON.toJSONString(baseObtainObjBean.getData());
                    List<TimeZoneBean> timeZoneList = JSON.parseArray(json,
                            TimeZoneBean.class);
                    mvpView.setListDate(timeZoneList);
                } else {
                    // Non-200 codes show the mapped message and leave the list unchanged.
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(responseCode));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                showToast(R.string.server_has_no_response);
                // Closing the loading dialog may throw once the screen is going away. In that case
                // the activity is finished instead, unless it is already null or finishing.
                try {
                    closeLoadDialog();
                } catch (Exception ex) {
                    BaseMvpMvpActivity activity = getActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.finish();
                    }
                }
            }
        });
    }

    /**
     * Sends the zone value and the start and end values unchanged with the one serial. No loading
     * progress is opened here, though both callbacks call closeLoadDialog.
     */
    @Override
    public void updateTimeZone(String timeZoneValue, String deviceSN, int timeStart, int timeEnd) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }

        final TimeZoneContract.TimeZoneView mvpView = getMvpView();
        // The update API takes a list of serials; this call always sends a list with exactly one
        // entry.
        List<String> deviceSnList = new ArrayList<>();
        deviceSnList.add(deviceSN);
        RequestManager3.getInstance().updateTimezone(deviceSnList,
                timeZoneValue, timeStart, timeEnd, new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(int responseCode, Object object) {
                        closeLoadDialog();
                        if (responseCode == 200) {
                            // Success passes back the zone value that was sent, not a value read
                            // from the response.
                            mvpView.updateTimeZoneSuccessful(timeZoneValue);
                        } else {
                            showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(responseCode));
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error) {
                        showToast(R.string.server_has_no_response);
                        try {
                            // Same fallback as in getTimeZoneList: if closing the dialog throws,
                            // the live activity is finished.
                            closeLoadDialog();
                        } catch (Exception ex) {
                            BaseMvpMvpActivity activity = getActivity();
                            if (activity != null && !activity.isFinishing()) {
                                activity.finish();
                            }
                        }
                    }
                });
    }
}

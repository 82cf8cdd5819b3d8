/*
 * Presenter for the share-equipment screen, loading the list of partners for one device through
 * ShareEquipmentModel. queryPatener first checks connectivity; when offline it shows a toast and
 * makes no request. Every response path ends by calling the view's getListSuccessful, either with
 * the parsed list or with null, so the view must treat null as no data or as a failure.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.alibaba.fastjson.JSON;
import com.belvilix.R;
import com.belvilix.wecsee.activities.equipment.ShareEquipmentActivity;
import com.belvilix.wecsee.mvp.View.ShareEquipmentView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.ShareEquipmentModel;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.Owner;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.List;

/**
 * P层
 *
 */
public class ShareEquipmentPresenter extends BaseMvpPresenter<ShareEquipmentView> {
    /**
     * Created in the constructor from the share-equipment activity; the presenter uses it for the
     * partner query.
     */
    private ShareEquipmentModel model;

    public ShareEquipmentPresenter(ShareEquipmentActivity activity) {
        model = new ShareEquipmentModel(activity);
    }


    public void queryPatener(final String did) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        showLoadingProgress(getString(R.string.loading));
        model.adminQueryPartners(did, new HttpResponseListener() {
                    @Override
                    public void onResponseSuccess(final int code, final Object data) {
                        closeLoadDialog();
                        // Any code other than 200 hands null to the view without any message,
                        // unlike the transport-error path below.
                        if (code == 200) {
                            BaseObtainObjBean obj = (BaseObtainObjBean) data;
                            if (obj.getData() != null) {
                                List<Owner> list = null;
                                try {
                                    // The untyped data is converted to a list of Owner by
                                    // serialising it to JSON and parsing it again. If that throws,
                                    // the view gets null instead of a partial list.
                                    list = JSON.parseArray(JSON.toJSONString(obj.getData()), Owner.class);
                                    getMvpView().getListSuccessful(list);
                                } catch (Exception e) {
                                    getMvpView().getListSuccessful(null);
                                }
                            } else {
                                getMvpView().getListSuccessful(null);
                            }

                        } else {
                            getMvpView().getListSuccessful(null);
                        }
                    }

                    @Override
                    public void onResponseError(Throwable throwable) {
                        // The loading dialog is dismissed through the view here, while the success
                        // path closes it through the presenter; the view is still sent null
                        // afterwards.
                        getMvpView().dismissLoading();
                        showToast(R.string.server_has_no_response);
                        getMvpView().getListSuccessful(null);
                    }
                }

        );
    }


}

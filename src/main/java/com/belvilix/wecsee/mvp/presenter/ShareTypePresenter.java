/*
 * Drives a device-sharing screen: it requests share data and shows the result as a QR code dialog,
 * and it lists or deletes a device's partner accounts, passing each outcome to the view. The first
 * non-null parameter given to doOnRequestShared is cached in initPram and used for every later
 * request, including refreshes started from the dialog itself. The dialog is built lazily on the
 * first 200 response and kept in mDialog, so its dismiss and refresh listeners are installed only
 * once. Requests use ShaeTypeModel for the network call and base-presenter helpers for toasts, tip
 * dialogs and loading.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.content.DialogInterface;

import com.alibaba.fastjson.JSON;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.equipment.SelectShareTypeActivity;
import com.belvilix.wecsee.common.dialog.QrCodeDialog;
import com.belvilix.wecsee.mvp.View.ShareTypeView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.ShaeTypeModel;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.Owner;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

import java.util.List;

public class ShareTypePresenter extends BaseMvpPresenter<ShareTypeView> {

    /**
     * Performs the three network calls; built once from the activity passed to the constructor.
     */
    private final ShaeTypeModel shaeTypeModel;
    /**
     * Null until the first successful share response, then reused for every later response and
     * refresh.
     */
    private QrCodeDialog mDialog;
    /**
     * Set only once from the first non-null argument. For example, calling with "A" and then "B"
     * requests "A" both times.
     */
    private String initPram;

    public ShareTypePresenter(SelectShareTypeActivity context) {
        this.shaeTypeModel = new ShaeTypeModel(context);
    }


    public void doOnRequestShared(String initPram) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }
        // Keeping only the first value means a refresh from the dialog, or a later call with a
        // different argument, still requests and encodes the original parameter.
        if (this.initPram == null)
            this.initPram = initPram;
        getMvpView().showLoading(getString(R.string.loading));
        LogUtil.i("doOnRequestShared");
        shaeTypeModel.requestShared(this.initPram, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int responseCode, Object object) {
                // Loading is dismissed before branching so the indicator closes for every status
                // code, not just 200.
                getMvpView().dismissLoading();
                if (responseCode == 200) {
                    LogUtil.i("object:" + object.toString());
                    BaseObtainObjBean obj = (BaseObtainObjBean) object;
                    // The response data is serialized back to JSON text only so the countdown
                    // check below can search it.
                    String data = JSON.toJSONString(obj.getData());
                    // The dialog and its listeners are created once; later successes skip this
                    // block and reuse them.
                    if (mDialog == null) {
                        // The QR content is the cached parameter with "SHARE" appended, so "abc"
                        // encodes as "abcSHARE".
                        mDialog = new QrCodeDialog(getActivity(), ShareTypePresenter.this.initPram+"SHARE");
                        mDialog.setQRTitle(getString(R.string.my_qr_code));
                        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                getMvpView().showQRDialogfinlish();
                            }
                        });
                        mDialog.setmRefreshListener(new QrCodeDialog.RefreshListener() {
                            @Override
                            public void refresh() {
                                // A refresh repeats the whole request, including the connectivity
                                // check and the loading indicator.
                                doOnRequestShared(ShareTypePresenter.this.initPram);
                            }
                        });
                    }
                    // On a refresh the dialog is already visible, so only its share URL is reset
                    // instead of showing it again.
                    if (!mDialog.isShowing()) {
                        mDialog.show();
                    }else {
                        mDialog.setShareUrl(ShareTypePresenter.this.initPram+"SHARE");
                    }
                    // The countdown is taken from the serialized response text by substring, so
                    // "120" is checked before "60"; if neither appears, the previous count stays.
                    if (data.contains("120")) {
                        mDialog.setTimeCount(120);
                    } else if (data.contains("60")) {
                        mDialog.setTimeCount(60);
                    }
                } else {
                    // Non-200 codes are turned into a message by HttpCode; the dialog is left as
                    // it was.
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(responseCode));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getMvpView().dismissLoading();
                showToast(R.string.server_has_no_response);
            }
        });
    }

    /**
     * Unlike the other requests, this one runs without a connectivity check or loading indicator.
     * The view gets a list, null, or a failure callback.
     */
    public void doOnAdminQueryPartners(String deviceAccount) {
        shaeTypeModel.adminQueryPartners(deviceAccount, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int responseCode, Object object) {
                if (responseCode == 200) {
                    BaseObtainObjBean objBean = (BaseObtainObjBean) object;
                    if (objBean.getData() != null) {
                        try {
                            List<Owner> ownerList;
                            // The generic data object is round-tripped through JSON text to turn
                            // it into typed Owner objects.
                            String ownerJson = JSON.toJSONString(objBean.getData());
                            ownerList = JSON.parseArray(ownerJson, Owner.class);
                            getMvpView().getOwnerlistSuccessful(ownerList);

                        } catch (Exception e) {
                            getMvpView().getOwnerlistSuccessful(null);
                        }
                    } else {
                        getMvpView().getOwnerlistSuccessful(null);
                    }
                } else {
                    getMvpView().getOwnerlistFailed();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                showToast(R.string.server_has_no_response);
                getMvpView().getOwnerlistFailed();
            }
        });
    }

    /**
     * The position is not sent to the server; it is only handed back to the view on success so it
     * can remove that row.
     */
    public void doOnAdminDelPartners(String deviceAccount, int position, String nickName) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }
        getMvpView().showLoading(getString(R.string.loading));
        shaeTypeModel.adminDelPartners(deviceAccount, nickName, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int responseCode, Object object) {
                getMvpView().dismissLoading();
                if (responseCode == 200) {
                    getMvpView().delOwnerCuccessful(position);
                } else {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(responseCode));
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                getMvpView().dismissLoading();
                showToast(R.string.server_has_no_response);
            }
        });
    }
}

/*
 * Adds a device to the account in one of two ways. doOnShareBindDevice validates a scanned serial
 * and asks the model to add it, reporting success or failure to the view. doOnCheckDevice first
 * asks the server about a serial; for the "product" account model it goes on to doOnBindEquipment,
 * and otherwise it parses the check result for the view. doOnBindEquipment waits five seconds,
 * binds the device to the signed-in account with role "01", and sets a flag for the device list.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.view.View;

import com.belvilix.R;
import com.belvilix.wecsee.activities.equipment.AddEquipmentActivity;
import com.belvilix.wecsee.fragments.DeviceFragment;
import com.belvilix.wecsee.mvp.View.AddEquipmentView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.AddEquipmentModel;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.belvilix.wecsee.utils.NumberUtils;
import com.google.gson.Gson;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.bean.equipment.EquipmentCheckObtain;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.RequestManager3;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;
import com.ralrilor.netlib.utils.DateUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class AddEquipmentPresenter extends BaseMvpPresenter<AddEquipmentView>
{
    /**
     * Created in the constructor and used by the share-bind and check flows; the bind flow calls
     * RequestManager3 directly.
     */
    private AddEquipmentModel model;

    public AddEquipmentPresenter(AddEquipmentActivity addEquipmentActivity)
    {
        model = new AddEquipmentModel(addEquipmentActivity);
    }

    public void doOnShareBindDevice(String sn)
    {
        // Captured once, so the callbacks below use this reference instead of looking the view up
        // again.
        AddEquipmentView mvpView = getMvpView();
        // An invalid serial makes no request and goes straight to the failure path in the else
        // branch.
        if (NumberUtils.valida(sn))
        {
            mvpView.showLoading(getString(R.string.loading));

            model.addEquipment(sn, new HttpResponseListener()
            {
                @Override
                public void onResponseSuccess(int code, Object result)
                {
                    // The dialog is closed before branching, so it goes away for both success and
                    // error codes.
                    closeLoadDialog();
                    if (code == 200)
                    {
                        mvpView.scanQrAddEquipmentSuccessful();

                    } else
                    {
                        // HttpCode turns a non-200 code into readable text; the view hears of the
                        // failure only when the user taps the dialog.
                        showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code), new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                mvpView.scanQrAddEquipmentFailed();
                            }
                        });
                    }


                }

                @Override
                public void onResponseError(Throwable error)
                {
                    // On transport errors the view is told of the failure at once, without a
                    // dialog.
                    mvpView.dismissLoading();
                    showToast(getString(R.string.server_has_no_response));
                    mvpView.scanQrAddEquipmentFailed();

                }
            });

        } else
        {
            mvpView.dismissLoading();
            showToast(R.string.add_device_error_tip);
            mvpView.scanQrAddEquipmentFailed();

        }
    }

    public void doOnCheckDevice(final String sn)
    {
        showLoadingProgress(getString(R.string.loading));
        // In this flow the view is checked for null before each use, unlike in
        // doOnShareBindDevice.
        AddEquipmentView mvpView = getMvpView();
        model.equipmentCheck(sn, new HttpResponseListener()
        {
            @Override
            public void onResponseSuccess(int code, Object data)
            {
                closeLoadDialog();
                if (code == 200)
                {
                    // When the stored product model is "product", the check details are skipped
                    // and the device is bound at once; any other value shows the parsed result.
                    // equals is called on the stored value, so that value must not be null.
                    if (AccountConfig.getUserProductModel().equals("product"))
                    {
                        // If the view is gone, no bind is attempted.
                        if (mvpView != null)
                            doOnBindEquipment(sn);


                    } else
                    {
                        BaseObtainObjBean baseObtainObjBean = (BaseObtainObjBean) data;

                        Gson gson = new Gson();
                        // data must be a BaseObtainObjBean. Its payload is serialized back to JSON
                        // and parsed as EquipmentCheckObtain, which turns whatever object Gson
                        // produced for the payload into the typed class.
                        EquipmentCheckObtain checkObtain = gson.fromJson(gson.toJson(baseObtainObjBean.getData()), EquipmentCheckObtain.class);
                        // fromJson returns null when the payload serializes to JSON null, and that
                        // case is reported as a failed check.
                        if (checkObtain != null)
                        {

                            if (mvpView != null)
                                mvpView.checkSuccessful(checkObtain);


                        } else
                        {
                            if (mvpView != null)
                                mvpView.checkFaile();

                        }
                    }


                } else
                {
                    // As in doOnShareBindDevice, the failure is reported only after the user
                    // dismisses the error dialog.
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code), new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if (mvpView != null)
                                mvpView.checkFaile();

                        }
                    });
                }

            }

            @Override
            public void onResponseError(Throwable error)
            {

                closeLoadDialog();
                showToast(getString(R.string.server_has_no_response));
                if (mvpView != null)
                    mvpView.checkFaile();

            }
        });
    }

    public void doOnBindEquipment(final String equipmentSn)
    {
        // Final so the delayed callback can use it.
        final AddEquipmentView mvpView = getMvpView();

        checkViewAttach();

        // With no connection, the view is asked to retry and no timer is scheduled.
        if (!NetworkUtil.isNetworkConnected(getActivity()))
        {
            showToast(getString(R.string.http_network_failed));
            getMvpView().tryAgainRequestService();
            return;
        }
        // Waits 5 × 1000 = 5000 ms before binding. RxJava's timer emits on its computation
        // scheduler by default, so the bind request starts from that thread. addSubscription
        // registers the subscription with the presenter.
        addSubscription(Observable.timer(5 * 1000, TimeUnit.MILLISECONDS).subscribe(new Consumer<Long>()
        {
            @Override
            public void accept(Long aLong) throws Exception
            {
                // Binds the signed-in account with role "01" and the local time-zone value; the
                // partner bind in EditEquipmentModel differs only in the account and the role
                // "02".
                RequestManager3.getInstance().bindEquipment(AccountConfig.getUserAccount(), "01", equipmentSn, DateUtils.getLocalTimeZoneValue(), new HttpResponseListener()
                {
                    @Override
                    public void onResponseSuccess(int code, Object data)
                    {
                        {
                            if (code == 200)
                            {

                                // The static DeviceFragment.IS_ADD flag is set before the view is
                                // notified.
                                DeviceFragment.IS_ADD = true;
                                mvpView.resultBindEquipment(true);
                            } else
                            {
                                mvpView.resultBindEquipment(false);
                                // Unlike the check flow, the view learns of the failure before the
                                // dialog appears.
                                showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(code));
                            }
                        }
                    }

                    @Override
                    public void onResponseError(Throwable error)
                    {
                        showToast(getString(R.string.server_has_no_response));
                        // Network errors take the same retry path as the no-connection case above;
                        // getMvpView() is read again here instead of using the captured view.
                        getMvpView().tryAgainRequestService();
                    }
                });
            }
        }));

    }

}

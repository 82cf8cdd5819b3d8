/*
 * Handles login by verification code. It asks the server to send a code to an account while a
 * 60-second countdown updates the view each second, then submits the account and code. The timer
 * is created once in the constructor and is public, so the activity can control it directly. Both
 * requests close the loading dialog, turn non-200 codes into a tip dialog, and call the view's
 * success or failure method.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.os.CountDownTimer;

import com.belvilix.R;
import com.belvilix.wecsee.activities.VerificationLoginActivity;
import com.belvilix.wecsee.mvp.View.VerificationView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.VerificationModel;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class VerificationLoginPresenter extends BaseMvpPresenter<VerificationView> {

    /**
     * Runs for 60000 ms with a 1000 ms interval, giving about 60 onTick calls before onFinish. It
     * is public so callers can cancel it.
     */
    public CountDownTimer getVerifyCodeTimeCount;
    private VerificationModel model;

    public VerificationLoginPresenter(VerificationLoginActivity context) {
        model = new VerificationModel(context);
        // Built once per presenter, so repeated code requests start this same timer.
        getVerifyCodeTimeCount = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                try {
                    // The timer can fire after the view is detached. These null checks, plus the
                    // swallowed NullPointerException, keep a late tick from crashing.
                    if (getActivity() != null && getMvpView() != null)
                        getMvpView().onTick(millisUntilFinished);
                } catch (NullPointerException e) {
                }

            }

            @Override
            public void onFinish() {
                try {
                    if (getActivity() != null && getMvpView() != null)
                        getMvpView().onFinish();
                } catch (NullPointerException e) {
                }
            }
        };
    }


    /**
     * The countdown starts before the connectivity check, so it runs even when the device is
     * offline and no request is sent.
     */
    public void getVerificationCode(String account) {
        getVerifyCodeTimeCount.start();
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        model.getVerificationCode(account, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int responseCode, Object object) {
                closeLoadDialog();
                if (responseCode == 200) {
                    showToast(R.string.get_verify_code_success);
                    getMvpView().getVerificationSuccessful();
                } else {
                    // A rejected request shows the mapped message and also reports failure, so the
                    // view can react, for example by re-enabling input.
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(responseCode));
                    getMvpView().getVerificationFeiled();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                closeLoadDialog();
                showToast(getString(R.string.server_has_no_response));
                getMvpView().getVerificationFeiled();
            }
        });
    }


    /**
     * Does not touch the countdown; it only checks connectivity and submits the account and code
     * pair.
     */
    public void submit(String account, String verificationCode) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(getString(R.string.http_network_failed));
            return;
        }
        model.submit(account, verificationCode, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int responseCode, Object object) {
                closeLoadDialog();
                if (responseCode == 200) {
                    getMvpView().submitSuccessful();
                } else {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(responseCode));
                    // A non-200 reply and a transport error both end in submitFiled; only the
                    // message differs.
                    getMvpView().submitFiled();
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                closeLoadDialog();
                showToast(getString(R.string.server_has_no_response));
                getMvpView().submitFiled();
            }
        });
    }


}

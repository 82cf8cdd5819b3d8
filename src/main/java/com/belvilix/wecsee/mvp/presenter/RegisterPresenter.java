/*
 * Drives the sign-up screen. getVerifyCode asks the server for a verification code and starts a
 * one-minute countdown that reports each second to the view, while doOnRegister submits the user
 * id, password and code. Network work goes through RegisterModel, which also answers
 * needVerifyCode.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.belvilix.R;
import com.belvilix.wecsee.mvp.View.RegisterView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.RegisterModel;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.base.BaseObtain;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class RegisterPresenter extends BaseMvpPresenter<RegisterView> {

    private RegisterModel model;
    public CountDownTimer getVerifyCodeTimeCount; //获取验证码一分钟的时间计数器
    public RegisterPresenter(Context context) {
        model = new RegisterModel(context);
        long millisInFuture = 60 * 1000;
        // Counts down 60 000 ms in 1 000 ms steps, calling the view's onTick about once a second
        // and onFinish at the end.
        getVerifyCodeTimeCount = new CountDownTimer(millisInFuture, 1000) {
            public void onTick(long millisUntilFinished) {
                // A NullPointerException from an absent view is swallowed, so ticks that arrive
                // while no view is attached have no effect.
                try {
                    getMvpView().onTick(millisUntilFinished);
                } catch (NullPointerException e) {

                }
            }

            public void onFinish() {
                try {
                    getMvpView().onFinish();
                } catch (NullPointerException e) {

                }
            }
        };
    }


    public void getVerifyCode(String userId) {
        if(!NetworkUtil.isNetworkConnected(getActivity())){
            showToast(R.string.http_network_failed);
            return;
        }
        // The countdown starts before the request is sent, so it runs even when the request fails
        // or the server refuses.
        getVerifyCodeTimeCount.start();
        model.signUpCode(userId, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, Object object) {
                BaseObtain baseObtainBean = (BaseObtain) object;
                // On a non-200 status the dialog text comes from the code inside the response
                // body, not from the HTTP status.
                if (statusCode == 200)
                    showToast(R.string.get_verify_code_success);
                else
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(baseObtainBean.getCode()));
            }

            @Override
            public void onResponseError(Throwable e) {
                showToast(R.string.server_has_no_response);
                e.printStackTrace();
            }
        });
    }

    public void doOnRegister(String userId, String userPassword, String verifyCode) {
        getMvpView().showLoading(getString(R.string.loading));
        model.register(userId, userPassword, verifyCode, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int statusCode, Object object) {
                // Loading is dismissed on both outcomes before anything else is shown.
                getMvpView().dismissLoading();
                BaseObtain baseObtain = (BaseObtain) object;
                if (statusCode == 200) {
                    showToast(R.string.register_success);
                    // registerSuccessful is called only on status 200.
                    getMvpView().registerSuccessful();
                } else
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(baseObtain.getCode()));
            }

            @Override
            public void onResponseError(Throwable e) {
                getMvpView().dismissLoading();
                showToast(R.string.server_has_no_response);
            }
        });
    }

    public boolean needVerifyCode() {
        return model.needVerify();
    }

}

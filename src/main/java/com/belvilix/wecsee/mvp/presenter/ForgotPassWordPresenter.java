/*
 * Runs password recovery in three server steps: request a verification code for a mobile number,
 * check the code, then set a new password with it. A successful code request starts a countdown
 * whose ticks and finish go to ForgotPassWordView, with the length taken from the reply. Replies
 * with status 200 count as success; other statuses are turned into text by HttpCode and shown as a
 * toast or dialog.
 */
package com.belvilix.wecsee.mvp.presenter;

import android.os.CountDownTimer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.application.utils.LogUtil;
import com.belvilix.R;
import com.belvilix.wecsee.activities.userinfo.VerifyPasswordActivity;
import com.belvilix.wecsee.mvp.View.ForgotPassWordView;
import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.model.ForgotPassModel;
import com.belvilix.wecsee.utils.CountDownTimerUtiles;
import com.belvilix.wecsee.utils.NetworkUtil;
import com.ralrilor.netlib.bean.base.BaseObtainObjBean;
import com.ralrilor.netlib.config.AccountConfig;
import com.ralrilor.netlib.constant.HttpCode;
import com.ralrilor.netlib.retrofit_okhttp.interfaces.HttpResponseListener;

public class ForgotPassWordPresenter extends BaseMvpPresenter<ForgotPassWordView> {
    private ForgotPassModel forgotPassModel;

    /**
     * Created on the first successful code request with that reply's expiry, then reused. Later
     * expiry values are therefore ignored, and start() restarts the same countdown.
     */
    public CountDownTimer getVerifyCodeTimeCount;

    public ForgotPassWordPresenter(VerifyPasswordActivity context) {
        this.forgotPassModel = new ForgotPassModel(context);
    }

    /**
     * Wraps the view's tick and finish callbacks. A NullPointerException from a view that is
     * already gone is swallowed so the timer keeps running.
     */
    private void getTimeCount(long time) {
        getVerifyCodeTimeCount = CountDownTimerUtiles.getTimeCount(time, new CountDownTimerUtiles.OnListenerTime() {
            @Override
            public void onTick(long millisUntilFinished) {
                try{
                    getMvpView().onTick(millisUntilFinished);
                }catch (NullPointerException e){}

            }

            @Override
            public void onFinish() {
                try{
                    getMvpView().onFinish();
                }catch (NullPointerException e){}

            }
        });
    }

    public void getVerifyCode(String mobile) {
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            showToast(R.string.http_network_failed);
            return;
        }
        // Sends the mobile number with the fixed type value "04" that the model is given for this
        // flow.
        forgotPassModel.postCode(mobile, "04", new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int message, Object obtainObj) {
                if (message == 200) {
                    // Countdown length in seconds, used when the reply has no usable expires
                    // value.
                    int expries = 60;
                    try {
                        BaseObtainObjBean objBean = (BaseObtainObjBean) obtainObj;
                        JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(objBean.getData()));
                        // If expires is missing, unboxing the null Integer throws and the catch
                        // keeps the default; a value of 0 also keeps it. Example: expires 90 gives
                        // a 90000 ms countdown.
                        int exprie = jsonObject.getInteger("expires");
                        LogUtil.i("expiresC:" + exprie);
                        if (exprie != 0) {
                            expries = exprie;
                        }
                    } catch (Exception e) {
                    }
                    if (getVerifyCodeTimeCount == null) {
                        getTimeCount(expries * 1000);
                    }
                    getVerifyCodeTimeCount.start();
                    showToast(R.string.get_verify_code_success);
                } else {
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(message));
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                showToast(R.string.server_has_no_response);
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Shows loading and checks the code with the server. On status 200 the view gets the code back
     * and the loading indicator is not dismissed here. On other statuses or errors the indicator
     * is dismissed, and a non-200 status also gets the view's failure callback.
     */
    public void doOnForgotPassword(final String mobile, final String verifyCode) {
        getMvpView().showLoading(getString(R.string.loading));
        forgotPassModel.CheckVerify(mobile, verifyCode, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int message, Object obtainObj) {
                if (message == 200) {
                    getMvpView().getVerifyCodeSuccessFul(verifyCode);
                } else {
                    getMvpView().dismissLoading();
                    showToast(HttpCode.getInstance(getActivity()).getCodeString(message));
                    getMvpView().getVerifyCodeFailed();
                }
            }
            @Override
            public void onResponseError(Throwable throwable) {
                getMvpView().dismissLoading();
                showToast(R.string.server_has_no_response);
            }
        });
    }

    /**
     * The view is read once before the request, so both callbacks use the view present at call
     * time. On success the account is stored through AccountConfig as the login address. A network
     * error only closes the loading dialog and shows no message.
     */
    public void forgetPassword(final String account, String newPass, String verifyCode) {
        final ForgotPassWordView mvpView = getMvpView();
        forgotPassModel.forgetPassword(account, newPass, verifyCode, new HttpResponseListener() {
            @Override
            public void onResponseSuccess(int message, Object obtainObj) {
                closeLoadDialog();
                if (message == 200) {
                    showToast(R.string.forget_password_success);
                    AccountConfig.setUserLoginAddress(account);
                    mvpView.updatePassWordSuccessful();
                } else {
                    showToast(R.string.forget_password_fail);
                    showTipDialog(HttpCode.getInstance(getActivity()).getCodeString(message));
                    mvpView.updatePassWordFailed();
                }
            }

            @Override
            public void onResponseError(Throwable throwable) {
                closeLoadDialog();
            }
        });
    }
}

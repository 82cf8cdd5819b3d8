/*
 * Declares a login by account and verification code. The presenter checks the account format,
 * watches two XEditText fields to decide whether login may be pressed, and submits both values.
 * The view gets countdown ticks, the login outcome and enable flags for the two buttons.
 */
package com.belvilix.wecsee.mvp.contract;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;
import com.xw.repo.XEditText;

public interface LoginVerifyContract {

    interface View extends BaseMvpView {
        void onTick(long time); //倒计时

        void onFinish(); //倒计时结束

        /**
         * The result arrives untyped as Object, so the view must cast it.
         */
        void LoginSuccessful(Object result);

        void LoginFaile();
        /**
         * 判断登录是否可点击
         * @param Able true 可点击
         */
        void ableLogin(boolean Able);

        /**
         * 获取验证码是否可点击
         * @param able true 可点击
         */
        void getVerifyCodeCondition(boolean able);

    }

    interface MyPresenter extends Presenter<View>{

        /**
         * 判断账号格式是否正确可以获取验证码
         * @param account
         */
        void checkAbleGetVerifyCode(String account);

        /**
         * 设置登录的监听
         */
        void setMonitorCouldLogin(XEditText accountEt, XEditText verifyCodeEt);

        void toLogin(String account, String verifyCode);
    }

}

/*
 * onTick and onFinish match Android CountDownTimer's callback signatures, next to success/failure
 * pairs for a code request and a password update.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface ForgotPassWordView extends BaseMvpView {
    void getVerifyCodeSuccessFul(String bean);

    void getVerifyCodeFailed();

    void onTick(long millisUntilFinished);

    void onFinish();

    void updatePassWordSuccessful();

    void updatePassWordFailed();

}

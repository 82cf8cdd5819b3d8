/*
 * onTick and onFinish match CountDownTimer's signatures; the other four callbacks take no data.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface VerificationView extends BaseMvpView {
    void onTick(long millisUntilFinished);

    void onFinish();

    void getVerificationFeiled();

    void getVerificationSuccessful();

    void submitSuccessful();

    void submitFiled();
}

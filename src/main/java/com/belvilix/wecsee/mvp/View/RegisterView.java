/*
 * onTick and onFinish match CountDownTimer's signatures; there is one more no-argument callback.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface RegisterView extends BaseMvpView {
    void onTick(long millisUntilFinished);

    void onFinish();


    void registerSuccessful();
}

/*
 * Success passes an int and an untyped Object; failure passes the Throwable itself, so the screen
 * can inspect the error.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface LoginView extends BaseMvpView {

    void LoginSuccessful(int num,Object modle);

    void saveUserInfoFaile();

    void saveUserInfoSuccessfal();

    void LoginFaile(Throwable throwable);
}

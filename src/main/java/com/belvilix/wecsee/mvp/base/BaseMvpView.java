/*
 * Base contract every view here extends; BaseMvpPresenter calls its loading methods directly and
 * uses getSelfActivity to reach the hosting activity.
 */
package com.belvilix.wecsee.mvp.base;

import me.yokeyword.fragmentation.SupportActivity;

public interface BaseMvpView {

    void showLoading(Object msg);

    void showLoadingTime(Object msg, boolean isCancel);

    void toastShow(Object msg);

    void dismissLoading();

    void showTipDiagle(Object msg);

    <T extends SupportActivity> T getSelfActivity();
}

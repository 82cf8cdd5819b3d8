/*
 * Same contract as BaseMvpView, except that getSelfActivity is bounded by BaseAliBabaActivity,
 * which lets BasePresenter return it without a cast.
 */
package com.belvilix.wecsee.mvp.base;

import com.belvilix.wecsee.base.baseActivity.BaseAliBabaActivity;

public interface IBaseView {

    void showLoading(Object msg);

    void showLoadingTime(Object msg, boolean isCancel);

    void toastShow(Object msg);

    void dismissLoading();

    void showTipDiagle(Object msg);

    <T extends BaseAliBabaActivity> T getSelfActivity();
}

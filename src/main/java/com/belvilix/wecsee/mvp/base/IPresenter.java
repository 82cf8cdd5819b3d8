package com.belvilix.wecsee.mvp.base;

/**
 * Lifecycle contract pairing a presenter with an IBaseView.
 */
public interface IPresenter<V extends IBaseView> {
    //attach view layer
    void attachView(V mView);

    //detach view layer
    void detachView();
}

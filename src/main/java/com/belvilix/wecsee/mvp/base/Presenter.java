package com.belvilix.wecsee.mvp.base;

/**
 * Lifecycle contract pairing a presenter with a BaseMvpView.
 */
public interface Presenter<V extends BaseMvpView> {
    //attach view layer
    void attachView(V mView);

    //detach view layer
    void detachView();
}

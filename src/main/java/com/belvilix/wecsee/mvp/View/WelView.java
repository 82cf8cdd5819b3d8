/*
 * Adds one no-argument callback to BaseMvpView.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface WelView extends BaseMvpView {

    void getPermissionSuccessful();
}

/*
 * Four no-argument callbacks layered on BaseMvpView.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface WifiSetingView extends BaseMvpView {
    void getLocationSuccessful();

    void getLocationFaile();

    void toConfigureWifi();

    void setSettingLocationAction();
}

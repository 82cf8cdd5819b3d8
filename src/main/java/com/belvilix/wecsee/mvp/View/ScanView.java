/*
 * Two no-argument callbacks on top of BaseMvpView.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface ScanView extends BaseMvpView {

    void toConfigWifi();

    void toAddEquipment();
}

/*
 * Adds one callback, which passes a String back to the screen.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface EditDeviceNameView extends BaseMvpView {
    void updateDeviceNameSuccessful(String name);
}

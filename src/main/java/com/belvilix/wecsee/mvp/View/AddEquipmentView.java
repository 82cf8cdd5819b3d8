/*
 * View contract a BaseMvpPresenter can drive: callbacks carry a boolean flag, an untyped bean or a
 * device id string, and the rest carry no data.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;

public interface AddEquipmentView extends BaseMvpView {

    void resultBindEquipment(boolean isHaveBind);

    /**
     * Typed as Object, so the implementer must cast the bean itself.
     */
    void checkSuccessful(Object bean);

    void checkFaile();

    void scanQrAddEquipmentSuccessful();

    void scanQrAddEquipmentFailed();

    void tryAgainRequestService();

    void factoryPattern(String deviceId);
}

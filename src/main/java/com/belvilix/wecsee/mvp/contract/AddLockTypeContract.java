/*
 * Pairs an empty view with an empty presenter bound to it, so both carry only their base MVP
 * members.
 */
package com.belvilix.wecsee.mvp.contract;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;

public interface AddLockTypeContract {
    interface AddLockTypeView extends BaseMvpView {
    }

    interface AddLockViewViewPresenter extends Presenter<AddLockTypeView> {
    }
}

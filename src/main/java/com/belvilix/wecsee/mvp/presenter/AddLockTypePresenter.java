/*
 * A presenter for the add-lock-type contract with no members of its own; all of its behaviour
 * comes from BaseMvpPresenter.
 */
package com.belvilix.wecsee.mvp.presenter;

import com.belvilix.wecsee.mvp.base.BaseMvpPresenter;
import com.belvilix.wecsee.mvp.contract.AddLockTypeContract;

public class AddLockTypePresenter extends BaseMvpPresenter<AddLockTypeContract.AddLockTypeView> implements AddLockTypeContract.AddLockViewViewPresenter
{

}

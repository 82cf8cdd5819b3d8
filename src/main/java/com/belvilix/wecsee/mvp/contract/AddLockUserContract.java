/*
 * Declares adding a lock user: addUser takes the user, lock and date strings plus an int
 * addLockId, and the view has success and fail callbacks for adding the user and for IssuedPwd.
 */
package com.belvilix.wecsee.mvp.contract;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;

public  interface AddLockUserContract {

     interface  AddLockView extends BaseMvpView{
         void addUserSuccessful();
         void addUserFail();
         void IssuedPwdSuccessful();
         void IssuedPwdFail();
    }
    interface  AddLockViewPresenter extends Presenter<AddLockView>{
         void addUser(String userName, String lockId, String userSn, String lockType, String time, String startDate, String endDate, int addLockId);
    }
}

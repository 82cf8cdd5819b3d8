/*
 * Declares delete, update and rename requests for one lock user, each with a success and a failure
 * callback on the view.
 */
package com.belvilix.wecsee.mvp.contract;

import com.belvilix.wecsee.bean.LockUserBean;
import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;

public interface LockUserDetailContract {

    interface LockUserDetailView extends BaseMvpView{
        void deteleSuccessful();
        void deteleFaile();

        void updateUserSuccessful();
        void updateUserFaile();

        void updateUserNameSuccessful();
        void updateUserNameFaile();

    }
    interface LockUserDetailBasePresenter extends Presenter<LockUserDetailView>{
        /**
         * toDeteleUser and toUpedateUser take position as a String, and all three requests take
         * the same int addLockId.
         */
        void toDeteleUser(LockUserBean user, int addLockId, String position);

        void toUpedateUser(String position, String name, String type, String value, String mac, int addLockId);

        void toUpedateUserName(String name, String hexName, String mac, int addLockId);
    }
}

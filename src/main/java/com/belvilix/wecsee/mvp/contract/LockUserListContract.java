/*
 * Declares a user list loaded by channel number, with the view given the whole result as one
 * LockUserBean rather than a list.
 */
package com.belvilix.wecsee.mvp.contract;

import com.belvilix.wecsee.bean.LockUserBean;
import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;

public interface LockUserListContract {

    interface LockUserView extends BaseMvpView {

        void setList(LockUserBean userList);

    }

    interface LockUserViewPresenter extends Presenter<LockUserView> {

        void getListData(int channel);

    }
}

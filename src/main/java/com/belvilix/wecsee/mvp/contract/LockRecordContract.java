/*
 * Declares a paged record list: the presenter fetches one page by number and the view receives the
 * whole result as a single LockOpenUserBean.
 */
package com.belvilix.wecsee.mvp.contract;

import com.belvilix.wecsee.bean.LockOpenUserBean;
import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;

public interface LockRecordContract {

    interface LockRecordBasePresenter extends Presenter<LockRecordView> {

        void getListData(int page);

    }

    interface LockRecordView extends BaseMvpView {

        void setList(LockOpenUserBean userList);
    }
}

/*
 * Declares loading a ParameBean list for a device id and turning a list plus an ASCII string into
 * a hex string. getHEX accepts any List, while the view receives the loaded list as an ArrayList.
 */
package com.belvilix.wecsee.mvp.contract;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;
import com.ralrilor.netlib.bean.ParameBean;

import java.util.ArrayList;
import java.util.List;

public interface OpenLockContract {

    interface OpenLockView extends BaseMvpView {

        void getListSuccessful(ArrayList<ParameBean> lockList);

        void getHexSuccessful(String hexValues);

    }

    interface OpenLockViewPresenter extends Presenter<OpenLockView> {

        void getListBean(String did);

        void getHEX(List<ParameBean> lockList, String ascii);
    }
}

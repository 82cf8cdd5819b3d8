/*
 * Delivers a MsgBean list or a failure signal, and an int position from the delete callback.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.ralrilor.netlib.bean.equipment.MsgBean;

import java.util.List;

public interface MsgInfoView extends BaseMvpView {
    void setList(List<MsgBean> bean);

    void setListFailed();

    void deteleSuccessful(int pos);
}

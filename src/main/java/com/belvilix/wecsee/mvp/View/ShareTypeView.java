/*
 * Receives an Owner list or a failure signal, an int index from the delete callback, and one
 * no-argument callback.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.ralrilor.netlib.bean.equipment.Owner;

import java.util.List;

public interface ShareTypeView extends BaseMvpView {

    void getOwnerlistSuccessful(List<Owner> list);
    void getOwnerlistFailed();
    void showQRDialogfinlish();
    void delOwnerCuccessful(int index);
}

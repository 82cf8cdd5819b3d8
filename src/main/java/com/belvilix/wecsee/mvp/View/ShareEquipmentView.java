/*
 * Single callback that receives an Owner list.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.ralrilor.netlib.bean.equipment.Owner;

import java.util.List;

public interface ShareEquipmentView extends BaseMvpView {

    void getListSuccessful(List<Owner> list);
}

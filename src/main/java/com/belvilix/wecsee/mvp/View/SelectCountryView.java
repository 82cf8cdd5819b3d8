/*
 * Receives a SortModel list, plus one callback that carries no data.
 */
package com.belvilix.wecsee.mvp.View;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.ralrilor.netlib.bean.country.SortModel;

import java.util.List;

public interface SelectCountryView extends BaseMvpView {

    void getListCountry(List<SortModel> list);

    void updateCountrySuccessful();
}

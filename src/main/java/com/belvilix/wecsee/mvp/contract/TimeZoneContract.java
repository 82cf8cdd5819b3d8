/*
 * Declares listing time zones and updating a device's zone. updateTimeZone takes the key, an int
 * value and the list position, while the view's success callback receives only a time-zone string.
 */
package com.belvilix.wecsee.mvp.contract;

import com.belvilix.wecsee.mvp.base.BaseMvpView;
import com.belvilix.wecsee.mvp.base.Presenter;
import com.ralrilor.netlib.bean.TimeZoneBean;

import java.util.List;

public interface TimeZoneContract {

    interface TimeZoneView extends BaseMvpView {

        void setListDate(List<TimeZoneBean> list);

        void updateTimeZoneSuccessful(String timeZone);

    }

    interface TimeZonePresenter extends Presenter<TimeZoneView> {
        void getTimeZoneList();

        void updateTimeZone(String did, String timeZoneKey, int timeZoneValue, int position);

    }

}

package com.belvilix.wecsee.callback;

import com.prolificinteractive.materialcalendarview.CalendarDay;

/**
 * Hands back the day picked in the calendar.
 */
public interface DateCallback {
    /**
     * Called with the day picked in the calendar view.
     */
    void resultDate(CalendarDay date);
}

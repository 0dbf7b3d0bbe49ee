package com.wm.period.tracker.daily.views;

import android.content.Context;

import com.haibin.calendarview.WeekView;

/**
 * Plain week row for the weight dialog's calendar: days drawn the calendar's default way.
 */
public class SimpleWeekView extends WeekView {

    public SimpleWeekView(Context context) {
        super(context);
    }
}

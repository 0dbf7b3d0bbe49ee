/*
 * Holds a month's title and its days in insertion order; getDays returns the live list, so days
 * added later through addDay are seen by anyone already holding it.
 */
package com.wm.period.tracker.daily.ui.activities.picker.beans;

import java.util.ArrayList;
import java.util.List;

public class MonthData {
    public String title;
    public List<DayUnit> days;

    public MonthData(String title) {
        this.title = title;
        days = new ArrayList<>();
    }

    public void addDay(DayUnit dayUnit) {
        days.add(dayUnit);
    }

    public List<DayUnit> getDays() {
        return days;
    }

    public String getTitle() {
        return title;
    }

}

/*
 * Serializable holder for one calendar day: its date parts, its timeInMillis, and two mutable
 * selection flags.
 */
package com.wm.period.tracker.daily.ui.activities.picker.beans;

import java.io.Serializable;

public class DayUnit implements Serializable {
    private int year;
    private int month;
    private int dayOfMonth;
    private int dayOfWeek;
    /**
     * Compared with System.currentTimeMillis() to tell future days from past ones, and used as the
     * key in the picker's day map.
     */
    private long timeInMillis;
    /**
     * Selection state; it is flipped on each tap by OneMonthAdapter and set directly when
     * OneMonthView fills in the following days.
     */
    private boolean isChecked;
    private boolean isLastSelected;

    public DayUnit(int year, int month, int dayOfMonth, int dayOfWeek, long timeInMillis) {
        this.year = year;
        this.month = month;
        this.dayOfMonth = dayOfMonth;
        this.dayOfWeek = dayOfWeek;
        this.timeInMillis = timeInMillis;
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    public int getMonth() {
        return month;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public int getYear() {
        return year;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isLastSelected() {
        return isLastSelected;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setLastSelected(boolean lastSelected) {
        isLastSelected = lastSelected;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public void setYear(int year) {
        this.year = year;
    }
}

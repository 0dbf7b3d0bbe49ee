// Stand-in for the com.haibin calendarview library (not served): small working replacement. One day cell.
package com.haibin.calendarview;

/**
 * One day as the calendar pages hand it to the drawing hooks and listeners. Month is 1 to 12.
 * Two objects are equal when they name the same day.
 */
public class Calendar {

    private final int year;
    private final int month;
    private final int day;
    /** True when the day belongs to the month the page shows. */
    boolean currentMonth;
    /** True when the day is today. */
    boolean currentDay;

    Calendar(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public boolean isCurrentDay() {
        return currentDay;
    }

    /**
     * Local midnight at the start of this day.
     */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    /**
     * yyyymmdd as one int, e.g. 20240305, so days compare in date order.
     */
    int key() {
        return year * 10000 + month * 100 + day;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).key() == key();
    }

    @Override
    public int hashCode() {
        return key();
    }
}

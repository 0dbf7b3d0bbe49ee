/*
 * Holds a single long, time, which PeriodDao stores as the PERIOD table's primary key.
 */
package com.wm.period.tracker.daily.greendao;

public class Period {
    private long time;

    public Period(long time) {
        this.time = time;
    }

    public Period() {
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

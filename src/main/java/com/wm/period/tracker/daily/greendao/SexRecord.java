/*
 * Holds a count, frequency, for one long time value; SexRecordDao uses time as the primary key, so
 * each time value has at most one row.
 */
package com.wm.period.tracker.daily.greendao;

public class SexRecord {
    private long time;

    private int frequency;

    public SexRecord(long time, int frequency) {
        this.time = time;
        this.frequency = frequency;
    }

    public SexRecord() {
    }

    public int getFrequency() {
        return this.frequency;
    }

    public long getTime() {
        return this.time;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }

    public void setTime(long time) {
        this.time = time;
    }

}

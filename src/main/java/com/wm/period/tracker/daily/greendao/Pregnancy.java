/*
 * Holds one pregnancy row: a nullable Long id, which PregnancyDao leaves for SQLite to assign, and
 * three long time values: startTime, preTime and deliverTime.
 */
package com.wm.period.tracker.daily.greendao;

public class Pregnancy {
    private Long id;
    private long startTime;
    private long preTime;
    private long deliverTime;

    public Pregnancy(Long id, long startTime, long preTime, long deliverTime) {
        this.id = id;
        this.startTime = startTime;
        this.preTime = preTime;
        this.deliverTime = deliverTime;
    }

    /**
     * Leaves id null and all three times at 0, so such an entity is inserted as a new row when
     * passed to PregnancyDao.
     */
    public Pregnancy() {
    }

    public long getDeliverTime() {
        return this.deliverTime;
    }

    public Long getId() {
        return this.id;
    }

    public long getPreTime() {
        return this.preTime;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public void setDeliverTime(long deliverTime) {
        this.deliverTime = deliverTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPreTime(long preTime) {
        this.preTime = preTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

/*
 * Holds one weight reading, a long time and a float weight, whose getters and setters
 * WeightRecordDao uses when binding and reading rows.
 */
package com.wm.period.tracker.daily.greendao;

public class WeightRecord {

    private long time;
    private float weight;

    public WeightRecord(long time, float weight) {
        this.time = time;
        this.weight = weight;
    }

    public WeightRecord() {
    }

    public long getTime() {
        return this.time;
    }

    public float getWeight() {
        return this.weight;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}

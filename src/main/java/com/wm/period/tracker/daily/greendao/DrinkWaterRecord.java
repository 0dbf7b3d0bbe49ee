/*
 * Holds one water-intake entry: time, which DrinkWaterRecordDao uses as the row key, and the
 * amount as a float.
 */
package com.wm.period.tracker.daily.greendao;

public class DrinkWaterRecord {
    /**
     * Because this is the key, equal times mean the same row.
     */
    private long time;
    /**
     * 饮用水量
     */
    private float water;

    public DrinkWaterRecord(long time, float water) {
        this.time = time;
        this.water = water;
    }

    public DrinkWaterRecord() {
    }

    public long getTime() {
        return time;
    }

    public float getWater() {
        return water;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setWater(float water) {
        this.water = water;
    }
}

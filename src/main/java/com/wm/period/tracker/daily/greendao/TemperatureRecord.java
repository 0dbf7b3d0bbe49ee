/*
 * Holds one temperature reading as a long time and a float temperature; TemperatureRecordDao reads
 * and writes it, and the no-argument constructor leaves both zero.
 */
package com.wm.period.tracker.daily.greendao;

public class TemperatureRecord {
    private long time;
    private float temperature;

    public TemperatureRecord(long time, float temperature) {
        this.time = time;
        this.temperature = temperature;
    }

    public TemperatureRecord(){

    }

    public float getTemperature() {
        return temperature;
    }

    public long getTime() {
        return time;
    }

    public void setTemperature(float temperature) {
        this.temperature = temperature;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

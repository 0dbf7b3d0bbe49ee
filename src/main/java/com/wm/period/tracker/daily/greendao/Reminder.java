/*
 * Holds one reminder's settings: a name, an optional extra title and text, a message, the hour and
 * interval, a start time, an on/off flag and the last time it was shown. Field initializers give
 * hour 8 and interval 3 to the no-argument and name-only constructors. The ten-argument
 * constructor overwrites every field except isNew. Being Serializable, an instance can be passed
 * whole wherever Java serialization is used.
 */
package com.wm.period.tracker.daily.greendao;

import java.io.Serializable;

public class Reminder implements Serializable {
    /**
     * A fixed stream version id. Changing it makes streams serialized with the earlier value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 0x7bL;
    private Long id;

    private String name;

    private String extraTitle;

    private String extraText;

    /**
     * These defaults apply to both the no-argument and the name-only constructors. They are
     * assigned before any constructor body runs, so the ten-argument constructor's values replace
     * them.
     */
    private int hour = 8;
    private int interval = 3;

    private String message;

    private long startTime;
    private boolean isOpen;
    private long lastShowTime;
    /**
     * Set only through setNew; no constructor touches it, so it always starts false.
     */
    private boolean isNew = false;

    /**
     * Leaves id null and keeps hour 8 and interval 3 from the field initializers; the isOpen
     * assignment repeats the false default.
     */
    public Reminder(String name) {
        this.name = name;
        isOpen = false;
    }
    public Reminder(Long id, String name, String extraTitle, String extraText, int hour, int interval, String message, long startTime, boolean isOpen, long lastShowTime) {
        this.id = id;
        this.name = name;
        this.extraTitle = extraTitle;
        this.extraText = extraText;
        this.hour = hour;
        this.interval = interval;
        this.message = message;
        this.startTime = startTime;
        this.isOpen = isOpen;
        this.lastShowTime = lastShowTime;
    }
    public Reminder() {
    }

    public String getExtraText() {
        return extraText;
    }

    public String getExtraTitle() {
        return extraTitle;
    }

    public int getHour() {
        return hour;
    }

    public Long getId() {
        return id;
    }

    public int getInterval() {
        return interval;
    }

    public boolean getIsOpen() {
        return this.isOpen;
    }

    public long getLastShowTime() {
        return lastShowTime;
    }

    public String getMessage() {
        return this.message;
    }

    public String getName() {
        return this.name;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setExtraText(String extraText) {
        this.extraText = extraText;
    }

    public void setExtraTitle(String extraTitle) {
        this.extraTitle = extraTitle;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setIsOpen(boolean open) {
        isOpen = open;
    }

    public void setLastShowTime(long lastShowTime) {
        this.lastShowTime = lastShowTime;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}

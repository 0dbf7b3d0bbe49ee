package com.wm.period.tracker.daily.beans;

/**
 * One recorded status value as shown in lists: its display name and the name of its picture
 * (assets statuses/<image>.png).
 */
public class CurrentStatus {

    private String name;
    private String image;

    public CurrentStatus(String name, String image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}

/*
 * Serializable chat entry holding a start flag, an int chatPeople, the message text and a
 * shouldPoint flag. Each @SerializedName key equals its field name, so Gson reads and writes JSON
 * with those same keys.
 */
package com.wm.period.tracker.daily.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Chat implements Serializable{

    @SerializedName("isStart")
    private boolean isStart;

    @SerializedName("chatPeople")
    private int chatPeople;

    @SerializedName("message")
    private String message;

    /**
     * The three-argument constructor does not set this, so it stays false until setShouldPoint is
     * called.
     */
    @SerializedName("shouldPoint")
    private boolean shouldPoint = false;

    /**
     * A no-arg constructor lets Gson create instances through it, so field initializers run and
     * shouldPoint starts false.
     */
    public Chat() {
    }

    public Chat(boolean isStart, int chatPeople, String message) {
        this.isStart = isStart;
        this.chatPeople = chatPeople;
        this.message = message;
    }

    public boolean isStart() {
        return isStart;
    }

    public int getChatPeople() {
        return chatPeople;
    }

    public String getMessage() {
        return message;
    }

    public boolean isShouldPoint() {
        return shouldPoint;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    public void setChatPeople(int chatPeople) {
        this.chatPeople = chatPeople;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShouldPoint(boolean shouldPoint) {
        this.shouldPoint = shouldPoint;
    }
}

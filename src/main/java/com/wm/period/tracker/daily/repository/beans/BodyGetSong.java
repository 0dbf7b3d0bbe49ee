/*
 * Request body for a song query. It holds a purchase flag alongside the shared client fields: aid,
 * version code and name, channel and install days. Gson writes each field under its annotated key,
 * and the class offers only a constructor plus matching getters and setters.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BodyGetSong implements Serializable {

    /**
     * isBuyUser is an int rather than a boolean, so it serializes as a number. Which values count
     * as bought is decided by the caller.
     */
    @SerializedName(value = "isBuyUser")
    private int isBuyUser;
    @SerializedName(value = "aid")
    private String aid;
    @SerializedName(value = "cVersion")
    private int cVersion;
    @SerializedName(value = "cVersionName")
    private String cVersionName;
    @SerializedName(value = "channel")
    private String channel;
    /**
     * A primitive long, so 0 is the lowest value it can take by default.
     */
    @SerializedName(value = "installDays")
    private long installDays;

    /**
     * The parameter order differs from the other bodies because isBuyUser comes first, so callers
     * must match this order.
     */
    public BodyGetSong(int isBuyUser, String aid, int cVersion, String cVersionName, String channel, long installDays) {
        this.isBuyUser = isBuyUser;
        this.aid = aid;
        this.cVersion = cVersion;
        this.cVersionName = cVersionName;
        this.channel = channel;
        this.installDays = installDays;
    }

    public String getAid() {
        return aid;
    }

    public String getChannel() {
        return channel;
    }

    public long getInstallDays() {
        return installDays;
    }

    public int getIsBuyUser() {
        return isBuyUser;
    }

    public int getcVersion() {
        return cVersion;
    }

    public String getcVersionName() {
        return cVersionName;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInstallDays(long installDays) {
        this.installDays = installDays;
    }

    public void setIsBuyUser(int isBuyUser) {
        this.isBuyUser = isBuyUser;
    }

    public void setcVersion(int cVersion) {
        this.cVersion = cVersion;
    }

    public void setcVersionName(String cVersionName) {
        this.cVersionName = cVersionName;
    }
}

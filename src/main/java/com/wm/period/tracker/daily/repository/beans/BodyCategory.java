/*
 * Request body that pairs a category id with the client fields shared by the other bodies: aid,
 * version code and name, channel and install days. Gson maps each field to the key in its
 * @SerializedName. The class is a plain mutable holder with matching getters and setters.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BodyCategory implements Serializable {

    /**
     * categoryId is a boxed Long, so it is the only field here that can hold null.
     */
    @SerializedName(value = "categoryId")
    private Long categoryId;
    @SerializedName(value = "aid")
    private String aid;
    /**
     * Gson reads fields directly, so the lowercase-c accessor names such as getcVersion have no
     * effect on the JSON key "cVersion".
     */
    @SerializedName(value = "cVersion")
    private int cVersion;
    @SerializedName(value = "cVersionName")
    private String cVersionName;
    @SerializedName(value = "channel")
    private String channel;
    /**
     * Stored as given. Nothing here computes or checks the day count.
     */
    @SerializedName(value = "installDays")
    private long installDays;

    public BodyCategory(
            Long categoryId,
            String aid,
            int cVersion,
            String cVersionName,
            String channel,
            long installDays

    ) {
        this.categoryId = categoryId;
        this.aid = aid;
        this.cVersion = cVersion;
        this.cVersionName = cVersionName;
        this.channel = channel;
        this.installDays = installDays;
    }

    public String getAid() {
        return aid;
    }

    public Long getCategoryId() {
        return categoryId;
    }

    public String getChannel() {
        return channel;
    }

    public long getInstallDays() {
        return installDays;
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

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setInstallDays(long installDays) {
        this.installDays = installDays;
    }

    public void setcVersion(int cVersion) {
        this.cVersion = cVersion;
    }

    public void setcVersionName(String cVersionName) {
        this.cVersionName = cVersionName;
    }
}

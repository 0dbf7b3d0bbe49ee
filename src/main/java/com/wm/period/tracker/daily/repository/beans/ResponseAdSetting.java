/*
 * Gson target for five integer limits read from the server. The fields are public, and each keeps
 * 0 when its key is absent from the response.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAdSetting implements Serializable {
    @SerializedName(value = "maxBLevel")
    public int maxBLevel;
    @SerializedName(value = "maxFLevel")
    public int maxFLevel;
    @SerializedName(value = "maxNLevel")
    public int maxNLevel;
    @SerializedName(value = "maxClick")
    public int maxClick;
    @SerializedName(value = "maxTime")
    public int maxTime;
}

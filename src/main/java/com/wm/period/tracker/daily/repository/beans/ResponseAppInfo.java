/*
 * Gson target that nests the ad check and ad setting objects and adds a flag and a server time.
 * Nested objects stay null if their keys are missing.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAppInfo implements Serializable {
    @SerializedName(value = "invalidAdCheck")
    public ResponseAdCheck invalidAdCheck;
    @SerializedName(value = "developmentAdSetting")
    public ResponseAdSetting developmentAdSetting;
    /**
     * The Java field name differs from its JSON key: the value comes from "BLlist".
     */
    @SerializedName(value = "BLlist")
    public boolean isWhiteList;
    @SerializedName(value = "currentTime")
    public long currentTime;
}

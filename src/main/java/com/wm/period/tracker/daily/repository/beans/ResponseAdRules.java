/*
 * Gson target for a response with an ip, a platform name, a total, an unlock time in milliseconds,
 * a product id and an aid. Fields are public and filled directly, with no logic of their own.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAdRules implements Serializable {
    @SerializedName(value = "ip")
    public String ip;
    @SerializedName(value = "adPlatform")
    public String adPlatform;
    @SerializedName(value = "total")
    public int total;
    /**
     * The name says milliseconds, but the value is stored exactly as received with no conversion.
     */
    @SerializedName(value = "unlockTimeMillis")
    public long unlockTimeMillis;
    @SerializedName(value = "productId")
    public int productId;
    @SerializedName(value = "aid")
    public String aid;
}

/*
 * Gson target for an IP lookup reply. The coordinates are kept as strings, so no numeric parsing
 * happens here.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseNewIp implements Serializable {
    @SerializedName(value = "query")
    public String query;
    @SerializedName(value = "lat")
    public String lat;
    @SerializedName(value = "lon")
    public String lon;
    @SerializedName(value = "countryCode")
    public String countryCode;
}

/*
 * Gson maps each key-value pair the server sends into these two strings, and getServerBeans
 * returns them as a list.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseServerBean implements Serializable {
    @SerializedName("keyname")
    public String keyName;
    @SerializedName("keyvalue")
    public String keyValue;
}

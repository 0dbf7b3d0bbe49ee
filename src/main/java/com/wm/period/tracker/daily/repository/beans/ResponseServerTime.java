/*
 * Gson reads a server timestamp, kept as the raw currentts string, and a nested result whose only
 * field is an integer status.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseServerTime implements Serializable {
    @SerializedName("currentts")
    public String currentts;
    @SerializedName("result")
    public State result;

    public static class State implements Serializable {
        @SerializedName("status")
        public int status;
    }
}

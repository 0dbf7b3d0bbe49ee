/*
 * Gson target for a response holding three day counts and three pass flags. The public fields are
 * assigned by Gson, and a key missing from the JSON leaves its field at 0 or false.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseAdCheck implements Serializable {
    @SerializedName(value = "f_day")
    public int f_day;
    @SerializedName(value = "n_day")
    public int n_day;
    @SerializedName(value = "b_day")
    public int b_day;
    @SerializedName(value = "f_ispass")
    public boolean f_ispass;
    @SerializedName(value = "n_ispass")
    public boolean n_ispass;
    @SerializedName(value = "b_ispass")
    public boolean b_ispass;
}

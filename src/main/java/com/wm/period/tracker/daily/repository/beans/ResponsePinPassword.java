/*
 * Gson fills this Serializable holder with a reply's integer status and its PinPassword result,
 * both read directly as public fields.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;
import com.wm.period.tracker.daily.ui.activities.pin.PinPassword;

import java.io.Serializable;

public class ResponsePinPassword implements Serializable {
    @SerializedName("status")
    public int status;
    @SerializedName("result")
    public PinPassword result;
}

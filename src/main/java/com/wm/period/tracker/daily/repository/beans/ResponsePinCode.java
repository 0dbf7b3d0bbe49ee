/*
 * Gson maps a server reply's numeric status and its result object, a PinCode, onto these public
 * Serializable fields.
 */
package com.wm.period.tracker.daily.repository.beans;

import com.google.gson.annotations.SerializedName;
import com.wm.period.tracker.daily.ui.activities.pin.PinCode;

import java.io.Serializable;

public class ResponsePinCode implements Serializable {
    @SerializedName("status")
    public int status;
    @SerializedName("result")
    public PinCode result;
}

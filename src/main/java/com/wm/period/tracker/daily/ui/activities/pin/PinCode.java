package com.wm.period.tracker.daily.ui.activities.pin;

import java.io.Serializable;

/**
 * The code the PIN server mails to the recovery address; PinActivity compares what the user types
 * with getVerify().
 */
public class PinCode implements Serializable {
    public String verify;

    public String getVerify() {
        return verify;
    }
}

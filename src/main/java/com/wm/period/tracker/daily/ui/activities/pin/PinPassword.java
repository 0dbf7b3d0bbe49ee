package com.wm.period.tracker.daily.ui.activities.pin;

import java.io.Serializable;

/**
 * The result payload of a PIN recovery request (ResponsePinPassword); nothing reads its content.
 */
public class PinPassword implements Serializable {
}

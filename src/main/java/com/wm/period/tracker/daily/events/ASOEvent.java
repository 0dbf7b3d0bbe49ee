/*
 * Serializable class with no fields, so only its type carries meaning.
 */
package com.wm.period.tracker.daily.events;

import java.io.Serializable;

public class ASOEvent
        implements Serializable {
}

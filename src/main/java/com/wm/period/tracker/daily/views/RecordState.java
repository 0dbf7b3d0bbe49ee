/*
 * A plain enum of six record states that carries no data or methods. The last constant is named
 * Unkown as written.
 */
package com.wm.period.tracker.daily.views;

public enum RecordState {
    PERIOD,
    PREDICTION,
    FERTILE,
    OVULATION,
    SELECTED,
    Unkown;
}

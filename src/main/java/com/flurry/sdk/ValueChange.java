package com.flurry.sdk;

/**
 * A new value for ValueChangeObserver; notify says whether it is to be reported.
 */
public final class ValueChange {
    public final String value;
    public final boolean notify;

    public ValueChange(String value, boolean notify) {
        this.value = value;
        this.notify = notify;
    }
}

package com.flurry.sdk;

/**
 * ValueChangeObserver resets it before sending a changed value. The tree keeps no report state
 * for it to clear.
 */
public final class Reporter {

    public static void reset() {
    }
}

/*
 * Tells whether the same key was seen again within an interval of the last recorded call, keeping
 * one key and time in static fields.
 */
package com.wm.period.tracker.daily.utils;

public class RepeatChecker {
    public static long lastTimeMillis = -1;
    public static int lastKey = -1;

    public static boolean isRepeatWithin(int key, long interval) {
        long now = System.currentTimeMillis();
        long between = now - lastTimeMillis;
        // A repeat is not recorded, so the window counts from the first call. With interval 500,
        // calls at 1000, 1300 and 1600 ms give false, true, false. A gap of zero does not count as
        // a repeat.
        if (lastKey == key && lastTimeMillis > 0 && between < interval && between > 0) {
            return true;
        }
        lastTimeMillis = now;
        lastKey = key;
        return false;
    }
}

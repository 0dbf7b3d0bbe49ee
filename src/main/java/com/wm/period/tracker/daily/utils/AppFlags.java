package com.wm.period.tracker.daily.utils;

/**
 * Switches read by KochavaAttribution. Nothing in the app sets them.
 */
public class AppFlags {

    /**
     * 0 turns off the handling of attribution callbacks (only the callback flag is stored); any
     * other value lets KochavaAttribution classify the install.
     */
    public static int attributionSwitch = 1;
}

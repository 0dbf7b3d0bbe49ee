package com.common.statistics.utils;

/**
 * Remote-config values the ad sources read at load time.
 */
public class AppConfig {
    /**
     * Chance in tenths that a floating native ad takes the first of its two styles.
     */
    public static int fl_type_rate;
}

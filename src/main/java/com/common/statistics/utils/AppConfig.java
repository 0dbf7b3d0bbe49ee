package com.common.statistics.utils;

import com.common.statistics.repository.beans.SenseStatus;

import java.util.Map;

/**
 * Remote-config values, filled by TranslateUpdate; the ad sources read them at load time.
 */
public class AppConfig {
    /**
     * The server's "sense" config, as TranslateUpdate last read it from StatPreferences.
     */
    public static Map<String, SenseStatus> senseConfig;
    /**
     * "time,dt" from the remote config; TranslateUpdate splits it into tmp_time and tmp_dt.
     */
    public static String rec_config;
    public static int tmp_time;
    public static int tmp_dt;
    public static int fl_rate;
    public static String nt_addon;
    /**
     * Chance in tenths that a floating native ad takes the first of its two styles.
     */
    public static int fl_type_rate;
}

/*
 * Shared time spans in milliseconds, preference file and target-time strings for the statistics
 * code.
 */
package com.common.statistics.constant;

import io.michaelrocks.paranoid.OooO0O0_2;

public class StatConstants {


    /**
     * 1000 × 60 × 60 × 24 = 86,400,000 ms; the trailing L makes the product long.
     */
    public static final long DAY_MILLIS = 1000 * 60 * 60 * 24L;
    public static final long HOUR_MILLIS = 1000 * 60 * 60L;
    
    /**
     * 本地默认存储文件
     */
    public static final String DEFAULT_SHAREPREFERENCES_FILE = OooO0O0_2.OooO00o(-139875477725205L);

    /**
     * These target-time strings and the two TIME_ values are not final, so any code may reassign
     * them at runtime.
     */
    public static String TARGET_TIME_8_HOUR = OooO0O0_2.OooO00o(-140635686936597L);

    public static String TARGET_TIME_1_HOUR = OooO0O0_2.OooO00o(-140631391969301L);

    /**
     * 3,600,000 ms, the same value as HOUR_MILLIS; TIME_8_HOUR below is 28,800,000 ms.
     */
    public static long TIME_1_HOUR = 1000 * 60 * 60L;

    public static long TIME_8_HOUR = 1000 * 60 * 60L * 8L;
}

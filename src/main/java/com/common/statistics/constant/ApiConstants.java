/*
 * One library-wide default key string, computed once when the class loads.
 */
package com.common.statistics.constant;

import io.michaelrocks.paranoid.OooO0O0_2;

public class ApiConstants {

    public static final String DEFAULT_KEY = OooO0O0_2.OooO00o(-140670046674965L);
}

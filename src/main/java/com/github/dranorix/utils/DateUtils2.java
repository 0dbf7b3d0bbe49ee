package com.github.dranorix.utils;

import java.util.Calendar;

public class DateUtils2 {

    /**
     * Midnight of the current local day in milliseconds, so two calls on one day give one value.
     */
    public static long getToday() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}

/*
 * Base for statistics records: subclasses override getPayload to produce the text that is sent,
 * and getDateString formats the current moment in a fixed time zone.
 */
package com.common.statistics.beans;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import io.michaelrocks.paranoid.OooO0O0_2;

public class BaseStatisticsBean {

    public static String getDateString() {
        // A new formatter is built on each call, so no SimpleDateFormat is shared between threads;
        // that class is not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(OooO0O0_2.OooO00o(-136804576108565L), Locale.ENGLISH);

        sdf.setTimeZone(TimeZone.getTimeZone(OooO0O0_2.OooO00o(-136847525781525L)));

        return sdf.format(new Date());
    }


    /**
     * Stores nothing; subclasses take what they need from the Context in their own constructors.
     */
    public BaseStatisticsBean(Context context) {

    }

    public String getPayload() {
        return OooO0O0_2.OooO00o(-136808871075861L);
    }

}

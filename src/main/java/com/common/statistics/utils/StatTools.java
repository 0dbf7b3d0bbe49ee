package com.common.statistics.utils;

import android.content.Context;

import com.common.statistics.constant.StatConstants;

/**
 * Sends what the statistics database holds, at most once per 8 hours: stores a fresh day-live
 * row, then posts the day-live rows and the pending ad events. Rows whose post fails stay for the
 * next run.
 */
public class StatTools {

    public static void uploadData8Hours(Context context) {
        long now = System.currentTimeMillis();
        if (now - StatPreferences.getInstance().getLong(StatConstants.TARGET_TIME_8_HOUR, 0L) < StatConstants.TIME_8_HOUR) {
            return;
        }
        StatPreferences.getInstance().putLong(StatConstants.TARGET_TIME_8_HOUR, now);
        StatisticsReporter.saveDataStatLearn(context);
        StatisticsReporter.uploadDayLive(context);
        StatisticsReporter.uploadPendingRecords(context);
    }
}

package com.wm.period.tracker.daily.utils;

import android.content.Context;

import com.wm.period.tracker.daily.utils.log.EventLogger;

/**
 * Milestones of the user's journey (notification permission granted, purchase done, user type
 * reached). They go to EventLogger like the other usage events.
 */
public class ActivityNavigator {

    public static void navigate(Context context, String event) {
        EventLogger.logEvent(event);
    }

    public static void recordUserType(Context context, String userType) {
        EventLogger.logEvent(userType);
    }
}

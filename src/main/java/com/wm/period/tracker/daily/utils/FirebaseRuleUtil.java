/*
 * Keeps per-feature usage counters and a one-time campaign source in PrefsManager. From them it
 * decides when to tag a user type and whether to show a start-page subscription offer.
 * countUserCondition bumps a counter per level and calls ActivityNavigator.recordUserType when
 * that counter reaches its threshold. recordStartPageSub stores a source once, and
 * shouldShowStartPageSub compares it with the days elapsed since the stored first-enter time,
 * returning true at most once per day.
 */
package com.wm.period.tracker.daily.utils;

import android.content.Context;
import android.text.TextUtils;

import com.common.statistics.utils.UserManager;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class FirebaseRuleUtil {

    /**
     * Source retention drops this annotation after compilation, so it only marks ints meant as
     * levels and does no checking.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Level{}

    /**
     * Each level has its own persisted counter and threshold: 7 needs 4 calls, 1, 2, 3 and 6 need
     * 3, and 4 and 5 need 5. For example, the third call with level 1 moves the counter from 2 to
     * 3 and records status_user.
     */
    public static void countUserCondition(Context context, @Level int level) {
        switch (level) {
            case 7:
                int advanceUserCondition = PrefsManager.getInstance().getInt("key_advance_user_condition", 0) + 1;
                PrefsManager.getInstance().putInt("key_advance_user_condition", advanceUserCondition);
                // The exact equality fires recordUserType once per counter; later calls pass the
                // threshold without recording again.
                if (advanceUserCondition == 4) {
                    ActivityNavigator.recordUserType(context, "advance_user");
                }
                break;
            case 1:
                int statusUserCondition = PrefsManager.getInstance().getInt("key_status_user_condition", 0) + 1;
                PrefsManager.getInstance().putInt("key_status_user_condition", statusUserCondition);
                if (statusUserCondition == 3) {
                    ActivityNavigator.recordUserType(context, "status_user");
                }
                break;
            case 2:
                int subUserCondition = PrefsManager.getInstance().getInt("key_sub_user_condition", 0) + 1;
                PrefsManager.getInstance().putInt("key_sub_user_condition", subUserCondition);
                if (subUserCondition == 3) {
                    ActivityNavigator.recordUserType(context, "sub_user");
                }
                break;
            case 3:
                int stabilizeUserCondition = PrefsManager.getInstance().getInt("key_stabilize_user_condition", 0) + 1;
                PrefsManager.getInstance().putInt("key_stabilize_user_condition", stabilizeUserCondition);
                if (stabilizeUserCondition == 3) {
                    ActivityNavigator.recordUserType(context, "stabilize_user");
                }
                break;
            case 4:
                int discoverHealthUserCondition = PrefsManager.getInstance().getInt("key_discover_health_user_condition", 0) + 1;
                PrefsManager.getInstance().putInt("key_discover_health_user_condition", discoverHealthUserCondition);
                if (discoverHealthUserCondition == 5) {
                    ActivityNavigator.recordUserType(context, "discover_health_user");
                }
                break;
            case 5:
                int chartUserCondition = PrefsManager.getInstance().getInt("key_chart_user_condition", 0) + 1;
                PrefsManager.getInstance().putInt("key_chart_user_condition", chartUserCondition);
                if (chartUserCondition == 5) {
                    ActivityNavigator.recordUserType(context, "chart_user");
                }
                break;
            case 6:
                int assistantUserCondition = PrefsManager.getInstance().getInt("key_assistant_user_condition", 0) + 1;
                PrefsManager.getInstance().putInt("key_assistant_user_condition", assistantUserCondition);
                if (assistantUserCondition == 3) {
                    ActivityNavigator.recordUserType(context, "assistant_user");
                }
                break;
            // Levels outside 1 to 7, including the 0 that getUserLevel returns by default, change
            // no counter.
            default:
                break;
        }
    }



    /**
     * Only the first usable source is kept. Once one is stored, later calls return at once.
     */
    public static void recordStartPageSub(String campaignSource) {
        String sourceRecorded = PrefsManager.getInstance().getString("key_start_page_sub_string", "");
        if (!TextUtils.isEmpty(sourceRecorded)) {
            return;
        }
        // A null, empty or -1 source is ignored, which leaves room for a later valid value.
        if (!TextUtils.isEmpty(campaignSource) && !"-1".equals(campaignSource)) {
            PrefsManager.getInstance().putString("key_start_page_sub_string", campaignSource);
        }
    }


    public static boolean shouldShowStartPageSub() {
        String source = PrefsManager.getInstance().getString("key_start_page_sub_string", "");
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        // The offer requires isProUser to be true while App.isPremium is false.
        if (App.isPremium() || !UserManager.getInstance().isProUser()) {
            return false;
        }
        // Both times are reduced to day starts, so the day count ignores the time of day.
        long time = PrefsManager.getInstance().getLong("KEY_FIRST_ENTER_LOCAL_TIME_MILLIS", -1);
        long timeTmp = DateUtils2.getDayStart(time);
        long todayTmp = DateUtils2.getDayStart(System.currentTimeMillis());

        // The marker holds today's day start only after a true result, so a second call on the
        // same day returns false.
        if (PrefsManager.getInstance().getLong("key_start_sub_page_show_time_millis", -1) == todayTmp) {
            return false;
        }

        try {
            // Dividing by 86,400,000 ms and rounding absorbs 23- or 25-hour days. Day starts three
            // days apart give 3, which matches a stored source of 3.
            int startDay = (int) Math.round((todayTmp - timeTmp) / (24d * 60 * 60 * 1000));
            // The comparison is textual, so a stored 03 never matches day 3.
            if ((String.valueOf(startDay)).equals(source)) {
                EventLogger.logEvent(
                        "normal_page",
                        "open_start_page_sub",
                        "day" + startDay,
                        "interaction",
                        "display"
                );
                // The marker is saved only after a match and the logged event, so days without a
                // match leave later days open.
                PrefsManager.getInstance().putLong("key_start_sub_page_show_time_millis", todayTmp);
                return true;
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @Level
    public static int getUserLevel() {
        // Returns 0 when no level was stored.
        return PrefsManager.getInstance().getInt("key_firebase_user_level", 0);
    }

}

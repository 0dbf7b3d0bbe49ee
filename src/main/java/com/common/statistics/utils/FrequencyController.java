/*
 * Keeps per-day display and click counts in preferences and answers whether another show or
 * channel use is still within its limits. Each allowed-check first calls resetDailyQuotaIfNeeded,
 * so the first check of a new day zeroes every counter before any count is compared. The increment
 * methods and recordClick raise the counters, and applyLimitConfig and applySwitchConfig write the
 * caps, switches and quota values from JSON. All methods share state only through the preference
 * keys held in the static fields.
 */
package com.common.statistics.utils;

import io.michaelrocks.paranoid.OooO0O0_2;

import org.json.JSONObject;

public class FrequencyController {

    /**
     * Preference keys for the per-channel caps; these fields are mutable statics, so changing one
     * at runtime moves reads and writes to a different stored value.
     */
    public static String maxShowCount = OooO0O0_2.OooO00o(-135627755069461L);
    public static String maxChannelBCount = OooO0O0_2.OooO00o(-135614870167573L);
    public static String maxChannelCCount = OooO0O0_2.OooO00o(-135653524873237L);
    public static String showCount = OooO0O0_2.OooO00o(-135778078924821L);
    public static String channelBCount = OooO0O0_2.OooO00o(-135748014153749L);
    public static String channelCCount = OooO0O0_2.OooO00o(-135254092914709L);

    /**
     * Cap and running count shared by isShowAllowed and isChannelCAllowed through
     * isTotalUnderLimit.
     */
    public static String maxTotalCount = OooO0O0_2.OooO00o(-135361467097109L);
    public static String totalCount = OooO0O0_2.OooO00o(-135335697293333L);

    /**
     * Written by applyLimitConfig; no method here reads it back.
     */
    public static String configTimestamp = OooO0O0_2.OooO00o(-135382941933589L);

    /**
     * Switch keys are read with a default of true, so a switch never written counts as enabled.
     */
    public static String showEnabledA = OooO0O0_2.OooO00o(-135481726181397L);
    public static String showEnabledB = OooO0O0_2.OooO00o(-135477431214101L);
    public static String showEnabledC = OooO0O0_2.OooO00o(-136074431668245L);

    /**
     * Day counts that resetDailyQuotaIfNeeded adds to the current day to fix when a disabled
     * switch turns back on.
     */
    public static String dailyQuotaA = OooO0O0_2.OooO00o(-136138856177685L);
    public static String dailyQuotaB = OooO0O0_2.OooO00o(-136259115261973L);
    public static String dailyQuotaC = OooO0O0_2.OooO00o(-136310654869525L);

    /**
     * Hold the day number at which a disabled switch is due back; 0 means none is set.
     */
    public static String lastDayA = OooO0O0_2.OooO00o(-136293475000341L);
    public static String lastDayB = OooO0O0_2.OooO00o(-135816733630485L);
    public static String lastDayC = OooO0O0_2.OooO00o(-135975647420437L);
    /**
     * One marker key per day is formed by appending the day number, so a new key is written each
     * day that a reset runs.
     */
    public static String dayRecordPrefix = OooO0O0_2.OooO00o(-136048661864469L);

    public static void incrementShowCount() {
        // The count is read with a default of 0, so the first call on a fresh store saves 1.
        int current = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-128274771058709L))
                .getInt(showCount, 0);
        SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-128983440662549L))
                .saveInt(showCount, current + 1);
    }

    public static void incrementChannelBCount() {
        int current = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-134176056123413L))
                .getInt(channelBCount, 0);
        SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-134334969913365L))
                .saveInt(channelBCount, current + 1);
    }

    public static void incrementChannelCCount() {
        int current = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-129584736083989L))
                .getInt(channelCCount, 0);
        SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-129726470004757L))
                .saveInt(channelCCount, current + 1);
    }

    /**
     * Counts one ad click into the day's total, which isTotalUnderLimit holds against the click
     * limit applyLimitConfig stores.
     */
    public static void recordClick() {
        // Read and save are separate steps, so the stored value is whatever was last read plus
        // one.
        int current = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-134708632068117L))
                .getInt(totalCount, 0);
        SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-134936265334805L))
                .saveInt(totalCount, current + 1);
    }

    public static boolean isShowAllowed() {
        // Must run before the reads below so that a count left over from yesterday is zeroed
        // before it is compared.
        resetDailyQuotaIfNeeded();
        if (!SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-127763669950485L))
                .getBoolean(showEnabledA, true)) {
            return false;
        }
        int showCountValue = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-128455159685141L))
                .getInt(showCount, 0);
        // The cap defaults to 3 until applyLimitConfig saves one; with count 2 and cap 3 the check
        // passes, with count 3 it fails.
        int maxCount = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-128133037137941L))
                .getInt(maxShowCount, 3);
        if (showCountValue >= maxCount) {
            return false;
        }
        // Passing the show cap is not enough; the shared total must also be below its own cap.
        return isTotalUnderLimit();
    }

    public static boolean isTotalUnderLimit() {
        // When called from isShowAllowed the day marker is already set, so this second reset call
        // returns at once.
        resetDailyQuotaIfNeeded();
        int total = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-135026459648021L))
                .getInt(totalCount, 0);
        int maxTotal = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-135116653961237L))
                .getInt(maxTotalCount, 3);
        return total < maxTotal;
    }

    public static boolean isChannelBAllowed() {
        resetDailyQuotaIfNeeded();
        // This check reads the switch stored under showEnabledC.
        if (!SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-129266908504085L))
                .getBoolean(showEnabledC, true)) {
            return false;
        }
        int current = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-129408642424853L))
                .getInt(channelBCount, 0);
        int maxCount = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-134515358539797L))
                .getInt(maxChannelBCount, 3);
        // Only the channel B count and its cap decide the result; isTotalUnderLimit is not
        // consulted here.
        return current < maxCount;
    }

    public static boolean isChannelCAllowed() {
        resetDailyQuotaIfNeeded();
        // This check reads the switch stored under showEnabledB.
        if (!SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-129056455106581L))
                .getBoolean(showEnabledB, true)) {
            return false;
        }
        int current = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-128665613082645L))
                .getInt(channelCCount, 0);
        int maxCount = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-128807347003413L))
                .getInt(maxChannelCCount, 3);
        // Unlike channel B, a count under its cap still has to pass the total cap below.
        if (current >= maxCount) {
            return false;
        }
        return isTotalUnderLimit();
    }

    public static void applySwitchConfig(JSONObject data) {
        try {
            // optInt yields 0 and optBoolean yields false for a missing field, so an absent entry
            // turns its switch off and stores a quota of 0.
            int quotaA = data.optInt(OooO0O0_2.OooO00o(-130654182940693L));
            int quotaB = data.optInt(OooO0O0_2.OooO00o(-130748672221205L));
            int quotaC = data.optInt(OooO0O0_2.OooO00o(-130705722548245L));
            boolean enabledA = data.optBoolean(OooO0O0_2.OooO00o(-130731492352021L));
            boolean enabledB = data.optBoolean(OooO0O0_2.OooO00o(-130778736992277L));
            boolean enabledC = data.optBoolean(OooO0O0_2.OooO00o(-130327765426197L));

            // A switch turned off here gets its return day only at the first reset of a later day,
            // since resetDailyQuotaIfNeeded computes it once per day.
            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-130306290589717L))
                    .saveBoolean(showEnabledA, enabledA);
            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-130448024510485L))
                    .saveBoolean(showEnabledB, enabledB);
            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-131225413591061L))
                    .saveBoolean(showEnabledC, enabledC);

            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-131367147511829L))
                    .saveInt(dailyQuotaA, quotaA);
            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-130976305487893L))
                    .saveInt(dailyQuotaB, quotaB);
            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-131049319931925L))
                    .saveInt(dailyQuotaC, quotaC);
        } catch (Exception ignored) {
        }
    }

    // Runs once per day: resets the counters and re-enables switches whose disable period has ended.
    // Returns true if this was already done today.
    public static boolean resetDailyQuotaIfNeeded() {
        // Whole days since the epoch in UTC, so the day changes at UTC midnight rather than local
        // midnight.
        long today = System.currentTimeMillis() / 86400000L;
        boolean recorded = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-126565374074901L))
                .getBoolean(dayRecordPrefix + today, false);
        if (recorded) {
            return true;
        }

        // Switches and quotas are read before any writes, so the branches below work on the values
        // stored before this reset.
        boolean enabledA = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-126655568388117L))
                .getBoolean(showEnabledA, true);
        boolean enabledB = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-127347058122773L))
                .getBoolean(showEnabledB, true);
        boolean enabledC = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-127505971912725L))
                .getBoolean(showEnabledC, true);

        int quotaA = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-127166669496341L))
                .getInt(dailyQuotaA, 1);
        int quotaB = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-123477292589077L))
                .getInt(dailyQuotaB, 2);
        int quotaC = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-123619026509845L))
                .getInt(dailyQuotaC, 3);

        // Every counter, including the click total, restarts at 0 once per day.
        SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-123159465009173L))
                .saveInt(showCount, 0);
        SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-123301198929941L))
                .saveInt(channelCCount, 0);
        SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-124078588010517L))
                .saveInt(channelBCount, 0);
        SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-124220321931285L))
                .saveInt(totalCount, 0);

        if (!enabledA) {
            long lastDisableDayA = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-123829479907349L))
                    .getLong(lastDayA, 0L);
            // The return day is set only when none is stored; with today 19000 and quota 2 this
            // saves 19002. A quota of 0 or less leaves the switch off with no return day.
            if (quotaA > 0 && lastDisableDayA == 0L) {
                SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-123902494351381L))
                        .saveLong(lastDayA, today + quotaA);
            }
            // The local value is still 0 on the run that just stored the return day, so
            // re-enabling waits for a later day. A stored 19002 passes from day 19001 on, so quota
            // 2 keeps the switch off for one day and quota 1 re-enables on the next day.
            if (today >= lastDisableDayA - 1L && lastDisableDayA > 0L) {
                SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-124611163955221L))
                        .saveLong(lastDayA, 0L);
                SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-124752897875989L))
                        .saveBoolean(showEnabledA, true);
            }
        }

        if (!enabledB) {
            long lastDisableDayB = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-124430775328789L))
                    .getLong(lastDayB, 0L);
            // Same rule as for A, using the quota read with default 2.
            if (quotaB > 0 && lastDisableDayB == 0L) {
                SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-125122265063445L))
                        .saveLong(lastDayB, today + quotaB);
            }
            if (today >= lastDisableDayB - 1L && lastDisableDayB > 0L) {
                SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-125212459376661L))
                        .saveLong(lastDayB, 0L);
                SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-124804437483541L))
                        .saveBoolean(showEnabledB, true);
            }
        }

        if (!enabledC) {
            long lastDisableDayC = SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-124963351273493L))
                    .getLong(lastDayC, 0L);
            // Same rule as for A, using the quota read with default 3.
            if (quotaC > 0 && lastDisableDayC == 0L) {
                SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-130121606995989L))
                        .saveLong(lastDayC, today + quotaC);
            }
            if (today >= lastDisableDayC - 1L && lastDisableDayC > 0L) {
                SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-130280520785941L))
                        .saveLong(lastDayC, 0L);
                SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-129872498892821L))
                        .saveBoolean(showEnabledC, true);
            }
        }

        // The marker is saved last, so if an earlier step throws, the next call repeats the whole
        // reset.
        SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-129962693206037L))
                .saveBoolean(dayRecordPrefix + today, true);
        return false;
    }

    public static void applyLimitConfig(JSONObject data) {
        try {
            int shows = data.optInt(OooO0O0_2.OooO00o(-131757989535765L));
            // This value is saved as the channel C cap and b2s as the channel B cap.
            int a2s = data.optInt(OooO0O0_2.OooO00o(-131869658685461L));
            int b2s = data.optInt(OooO0O0_2.OooO00o(-131912608358421L));
            int total = data.optInt(OooO0O0_2.OooO00o(-131886838554645L));
            long ts = data.optLong(OooO0O0_2.OooO00o(-131435866988565L));

            // A missing field saves 0 as a cap, and because the checks require count below cap, a
            // cap of 0 blocks that path until a new config arrives.
            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-131401507250197L))
                    .saveInt(maxShowCount, shows);
            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-131560421040149L))
                    .saveInt(maxChannelCCount, a2s);
            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-127922583740437L))
                    .saveInt(maxChannelBCount, b2s);
            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-128081497530389L))
                    .saveInt(maxTotalCount, total);
            SharedPreferencesUtil.get(OooO0O0_2.OooO00o(-127673475637269L))
                    .saveLong(configTimestamp, ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

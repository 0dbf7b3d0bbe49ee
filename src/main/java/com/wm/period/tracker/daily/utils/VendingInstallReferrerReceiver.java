/*
 * Handles a broadcast carrying an install referrer. It classifies the user by channel, stores the
 * referrer and reruns SubscribeNavigator.updateUserType. While a stored flag still allows it, it
 * logs once how many seconds have passed since a stored time. It then triggers a statistics upload
 * and applyCallbackPolicy. onReceive calls processReferrer with z12 true. Any exception inside is
 * printed and dropped rather than thrown to the caller.
 */
package com.wm.period.tracker.daily.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.common.core.utils.DesUtils;
import com.common.statistics.utils.StatTools;
import com.common.statistics.utils.UserManager;
import com.wm.period.tracker.daily.utils.log.EventLogger;

public class VendingInstallReferrerReceiver extends BroadcastReceiver {
    public static final String referrerKeyA = io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45282390703875L);
    public static final String referrerKeyB = io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45441304493827L);
    public static final String referrerKeyC = io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45857916321539L);
    public static final String referrerKeyD = io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45999650242307L);

    @Override
    public void onReceive(Context context, Intent intent) {
        processReferrer(context, intent, true);
    }

    public void processReferrer(Context context, Intent intent, boolean z12) {
        // A broadcast without an action is ignored before any state changes.
        if (intent == null || intent.getAction() == null) {
            return;
        }
        try {
            String string2 = intent.getStringExtra(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-43199331565315L));
            // A missing referrer, or one that neither equals the first fixed value nor contains
            // either of the other two, clears the buy-user mark and saves one channel name. A
            // matching referrer sets a stored flag and saves the other channel name.
            if (string2 == null || !(string2.equals(DesUtils.getString(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-43237986270979L))) || string2.contains(DesUtils.getString(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-43654598098691L))) || string2.contains(DesUtils.getString(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-43796332019459L))))) {
                UserManager.getInstance().setIsBuyUser(false);
                UserManager.getInstance().saveBuyUserChannel(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44071209926403L));
            } else {
                PrefsManager.getInstance().putBoolean(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-43938065940227L), true);
                UserManager.getInstance().saveBuyUserChannel(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44036850188035L));
            }
            // With z12 true, a null referrer is replaced by a fixed fallback string before it is
            // saved. With z12 false, the value, which may be null, is saved under another key.
            if (z12) {
                PrefsManager.getInstance().putString(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44101274697475L), string2 == null ? io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44200058945283L) : string2);
            } else {
                PrefsManager.getInstance().putString(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44221533781763L), string2);
            }
            // Reclassifies the user from the referrer and config held in PrefsManager, after the
            // values above are saved.
            SubscribeNavigator.updateUserType();
            // Logging happens only while a stored flag, which defaults to true, is still set and a
            // stored timestamp falls on today. The flag is cleared afterwards, so this block runs
            // once.
            if (PrefsManager.getInstance().getBoolean(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44277368356611L), true) && DateUtils.isToday(PrefsManager.getInstance().getLong(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44376152604419L), 0L))) {
                // Elapsed whole seconds since that timestamp, so 5,900 ms becomes 5. The buckets
                // below are under 4, 4 to 5, 6 to 7, 8 to 9, and 10 or more, so 5 logs the second
                // event. A timestamp ahead of the clock gives a negative value and falls into the
                // first bucket.
                int currentTimeMillis = (int) ((System.currentTimeMillis() - PrefsManager.getInstance().getLong(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44522181492483L), 0L)) / 1000);
                DebugLogger.log(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44668210380547L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44693980184323L) + currentTimeMillis + io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44762699661059L));
                // 按经过的秒数分段记录事件
                if (currentTimeMillis < 4) {
                    EventLogger.logEvent(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44775584562947L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44818534235907L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44848599006979L));
                } else if (currentTimeMillis < 6) {
                    EventLogger.logEvent(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44857188941571L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44900138614531L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44930203385603L));
                } else if (currentTimeMillis < 8) {
                    EventLogger.logEvent(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44938793320195L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-44981742993155L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45011807764227L));
                } else if (currentTimeMillis < 10) {
                    EventLogger.logEvent(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45020397698819L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45063347371779L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45093412142851L));
                } else {
                    EventLogger.logEvent(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45102002077443L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45144951750403L), io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45175016521475L));
                }
                PrefsManager.getInstance().putBoolean(io.michaelrocks.paranoid.OooO0o_2.OooO00o(-45183606456067L), false);
            }
            // Failures here are caught on their own, after the referrer and user type have already
            // been saved.
            try {
                StatTools.uploadData8Hours(context);
                SubscribeNavigator.applyCallbackPolicy(1);
            } catch (Exception e12) {
                e12.printStackTrace();
            }
        } catch (Exception e13) {
            e13.printStackTrace();
        }
    }
}

/*
 * Broadcast handler that, on one specific action, updates a stored privacy marker, clears the
 * per-day festival records when the day has changed, and then posts the festival notification if
 * every gate passes. Both daily checks compare a long kept in PreferenceStore with
 * DateUtils2.getToday(), and the notice path ends by storing today's value.
 */
package com.github.dranorix.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.github.dranorix.beans.ResponseFestival;
import com.github.dranorix.utils.DateUtils2;
import com.github.dranorix.utils.FestivalUtils;
import com.github.dranorix.utils.LogUtils;
import com.github.dranorix.utils.MiddleNotificationUtils;
import com.github.dranorix.utils.PreferenceStore;

import io.michaelrocks.paranoid.OooO00o;

import java.util.HashMap;

/**
 * 接收系统广播，每天最多显示一次节日通知
 */
public class MiddleObserver extends BroadcastReceiver {

    /**
     * The gates run in order, and each one stops with a debug log: privacy not accepted, already
     * shown today, no current festival, notice switch 0, or festival not meant for this user.
     * Today is stored only after the notification is posted, so a stop at any gate leaves the next
     * broadcast free to try again.
     */
    public final void showFestivalNotice() {
        if (!MiddleManager.getInstance().getConfig().isPrivacyAccepted()) {
            LogUtils.logDebug(OooO00o.OooO00o(-5698552192418L));
            return;
        }
        long saveDay = PreferenceStore.getInstance().getLong(OooO00o.OooO00o(-5638422650274L), 0L);
        if (saveDay == DateUtils2.getToday()) {
            LogUtils.logDebug(OooO00o.OooO00o(-5513868598690L));
            return;
        }
        ResponseFestival response = FestivalUtils.getCurrentFestival();
        if (response == null) {
            LogUtils.logDebug(OooO00o.OooO00o(-5573998140834L));
            return;
        }
        if (response.getFestivalNoticeSwitch() == 0) {
            LogUtils.logDebug(OooO00o.OooO00o(-5939070360994L));
            return;
        }
        if (!FestivalUtils.isFestivalForUser(response)) {
            LogUtils.logDebug(OooO00o.OooO00o(-6042149576098L));
            return;
        }
        // The log is written before the notification. If showing the notification throws, the log
        // entry already exists and today is not stored.
        MiddleManager.getInstance().getApi().saveLog(
                OooO00o.OooO00o(-6003494870434L),
                OooO00o.OooO00o(-5793041472930L), OooO00o.OooO00o(-5900415655330L) + response.getFestivalName(),
                OooO00o.OooO00o(-5866055916962L), OooO00o.OooO00o(-6226833169826L));
        new MiddleNotificationUtils(MiddleManager.getInstance().getContext()).showFestivalNotification(response);
        PreferenceStore.getInstance().putLong(OooO00o.OooO00o(-6192473431458L), DateUtils2.getToday());

    }

    /**
     * Called before showFestivalNotice in onReceive, so a new day starts with an empty shown map.
     * When nothing is stored, the default 0L is compared with today. When the two differ, the map
     * is replaced and today is recorded, so later broadcasts on the same day return early.
     */
    public final void resetDailyRecords() {
        final long recordDay = PreferenceStore.getInstance().getLong(OooO00o.OooO00o(-5423674285474L), 0L);
        if (DateUtils2.getToday() == recordDay) return;
        FestivalUtils.saveShownMap(new HashMap<>());
        PreferenceStore.getInstance().putLong(OooO00o.OooO00o(-5286235332002L), DateUtils2.getToday());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        // Only this action is handled; any other action delivered to the receiver does nothing.
        if (action.equals(OooO00o.OooO00o(-4401472069026L))) {
            if (MiddleManager.getInstance().getConfig().isPrivacyAccepted()) {
                PreferenceStore.getInstance().putInt(OooO00o.OooO00o(-4680644943266L), 1);
                LogUtils.logDebug(OooO00o.OooO00o(-5144501411234L));
            } else {
                // Without privacy acceptance a stored 1 becomes 2. A 0, which is also the default
                // when nothing is stored, and any other value are left unchanged.
                final int max = PreferenceStore.getInstance().getInt(OooO00o.OooO00o(-5088666836386L), 0);
                if (max == 1) {
                    PreferenceStore.getInstance().putInt(OooO00o.OooO00o(-5002767490466L), 2);
                }
                LogUtils.logDebug(OooO00o.OooO00o(-5054307098018L) + max);
            }
            resetDailyRecords();
            showFestivalNotice();
        }
    }
}

/*
 * Shows at most one reminder notification per alarm broadcast. onReceive hands the work to a new
 * thread. processReminders loads the enabled reminders that were last shown before today's start,
 * and notifyReminders walks them in query order. It takes the first reminder whose day rule and
 * hour are both met, stamps it as shown today and saves it. The notification is then posted to the
 * main handler, and the day start is written to preferences under the reminder notification key.
 */
package com.wm.period.tracker.daily.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Reminder;
import com.wm.period.tracker.daily.greendao.ReminderDao;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.utils.AppNotificationUtils;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;

import java.util.List;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Holds the most recently started worker. Each broadcast overwrites it with a new thread, and
     * nothing here joins or reads it.
     */
    public Thread receiverThread;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns before any thread is created, so a null context causes no query and no
        // notification.
        if (context == null) {
            return;
        }

        // The database query and the notification work run off the calling thread. onReceive
        // returns right after start() and does not wait for the worker.
        receiverThread = new Thread(() -> processReminders(context));
        receiverThread.start();
    }

    private void processReminders(Context context) {

        long currentTime = System.currentTimeMillis();
        // Truncating to the day start lets one value serve three uses: the query cutoff, the stamp
        // stored as LastShowTime, and the base for each reminder's hour offset.
        currentTime = DateUtils2.getStartOfDay(currentTime);

        // Only reminders with IsOpen true and a LastShowTime earlier than today's start qualify. A
        // reminder stamped today is therefore excluded on any later broadcast the same day.
        List<Reminder> reminders = DatabaseHolder.getInstance().getDaoSession().getReminderDao().queryBuilder()
                .where(ReminderDao.Properties.IsOpen.eq(true))
                .where(ReminderDao.Properties.LastShowTime.lt(currentTime))
                .list();

        notifyReminders(currentTime, reminders, context);
    }

    public static void showNotification(Context context, String title, String content) {
        // A new helper is built on every call, and notification id 1 is passed each time.
        AppNotificationUtils appNotificationUtils = new AppNotificationUtils(context);
        appNotificationUtils.showNotification(title, content, 1);
    }

    /**
     * The list is scanned in order and the scan breaks at the first reminder that fires, so at
     * most one reminder is stamped, saved and shown per call. Four names, matched against string
     * resources, get date rules; every other reminder goes through the interval rule in the last
     * branch.
     */
    public final void notifyReminders(long currentTime, List<Reminder> reminderList, Context context) {
        // A null or empty list returns before the preference write, so the stored notification
        // time is left unchanged.
        if (reminderList == null || reminderList.isEmpty()) return;

        String title = "";
        String content = "";
        for (Reminder reminder : reminderList) {
            // The name is compared with the string for period_run_normal in the current resources.
            // A name that does not match falls through to the next branches, and in the end to the
            // generic interval branch.
            if (reminder.getName().equals(context.getString(R.string.period_run_normal))
                    && DateUtils2.isDayOfType(1, currentTime)) {
                int hour = reminder.getHour();
                // The reminder waits until its hour on the same day. For hour 9 that is day start
                // plus 32,400,000 ms. Before then the loop moves on to the next reminder without
                // stamping this one.
                if (System.currentTimeMillis() < currentTime + hour * 3600 * 1000L) {
                    continue;
                }

                content = reminder.getMessage();
                // An empty stored message falls back to a fixed string resource.
                if (TextUtils.isEmpty(content)) content = context.getResources().getString(R.string.luanjing_shoushu_warning);

                // The stamp is written before saving, so the query at the top will not return this
                // reminder again today.
                reminder.setLastShowTime(currentTime);
                DatabaseHolder.getInstance().getDaoSession().getReminderDao().insertOrReplace(reminder);
                break;
            } else if (reminder.getName().equals(context.getString(R.string.period_first_day))
                    && DateUtils2.isDayOfType(2, currentTime)) {
                int hour = reminder.getHour();
                if (System.currentTimeMillis() < currentTime + hour * 3600 * 1000L) {
                    continue;
                }

                content = reminder.getMessage();
                if (TextUtils.isEmpty(content)) content = context.getResources().getString(R.string.first_day_warning);
                reminder.setLastShowTime(currentTime);
                DatabaseHolder.getInstance().getDaoSession().getReminderDao().insertOrReplace(reminder);
                break;
            } else if (reminder.getName().equals(context.getString(R.string.ruarong))
                    && !PeriodCalculator.isFertileDay(currentTime - 86400000L)
                    && PeriodCalculator.isFertileDay(currentTime)) {
                int hour = reminder.getHour();
                if (System.currentTimeMillis() < currentTime + hour * 3600 * 1000L) {
                    continue;
                }

                content = reminder.getMessage();
                if (TextUtils.isEmpty(content)) content = context.getResources().getString(R.string.rushenyuan_warning);
                reminder.setLastShowTime(currentTime);
                DatabaseHolder.getInstance().getDaoSession().getReminderDao().insertOrReplace(reminder);
                break;
            } else if (reminder.getName().equals(context.getString(R.string.birthday))
                    && PeriodCalculator.isOvulationDay(currentTime)) {
                int hour = reminder.getHour();
                if (System.currentTimeMillis() < currentTime + hour * 3600 * 1000L) {
                    continue;
                }

                content = reminder.getMessage();
                if (TextUtils.isEmpty(content)) content = context.getResources().getString(R.string.ruarongqi_warning);
                reminder.setLastShowTime(currentTime);
                DatabaseHolder.getInstance().getDaoSession().getReminderDao().insertOrReplace(reminder);
                break;
            } else {
                int hour = reminder.getHour();
                // An interval of -1 passes every day. Otherwise the whole days since getStartTime
                // must be a multiple of interval minus 1. Example with interval 3: a start 4 days
                // ago gives 4 % 2 = 0, which passes; 5 days ago gives 1, which skips.
                if (reminder.getInterval()!= -1 && ((currentTime - reminder.getStartTime()) / 86400000L) % (reminder.getInterval() - 1) != 0) {
                    continue;
                }
                if (System.currentTimeMillis() < currentTime + hour * 3600 * 1000L) {
                    continue;
                }

                // This is the only branch that sets a title, taken from the extra text. The
                // content falls back to the reminder's own name.
                title = reminder.getExtraText();
                content = reminder.getMessage();
                if (TextUtils.isEmpty(content)) content = reminder.getName();
                reminder.setLastShowTime(currentTime);
                DatabaseHolder.getInstance().getDaoSession().getReminderDao().insertOrReplace(reminder);
                break;
            }
        }

        // Both strings stay empty only when no reminder fired. In that case nothing is posted and
        // the preference is not written.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) return;

        // The values are copied into final locals so the lambda can capture them.
        String finalTitle = title;
        String finalContent = content;
        App.postToMainHandler(() -> showNotification(context, finalTitle, finalContent));
        // This write runs on the worker thread right after posting, before the posted notification
        // has necessarily been shown.
        PrefsManager.getInstance().putLong("key_remind_notification_time", currentTime);
    }
}

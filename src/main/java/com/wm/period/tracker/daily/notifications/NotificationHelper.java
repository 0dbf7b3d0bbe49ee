package com.wm.period.tracker.daily.notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.wm.period.tracker.daily.receiver.AlarmReceiver;

import java.util.Calendar;

/**
 * Sets up reminder delivery: a repeating alarm wakes AlarmReceiver at the start of every hour, and
 * the receiver posts the reminder that is due.
 */
public class NotificationHelper {

    /**
     * Safe to call again: the same PendingIntent replaces the alarm set before.
     */
    public static void setup(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // AlarmReceiver shows a reminder once its hour has passed, so the ticks fall on full hours.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_HOUR, pendingIntent);
    }
}

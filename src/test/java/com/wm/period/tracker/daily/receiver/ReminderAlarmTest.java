package com.wm.period.tracker.daily.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Reminder;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.UiTestHost;
import com.wm.period.tracker.daily.ui.activities.NotificationEnterActivity;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.reminder.ReminderDetailActivity;
import com.wm.period.tracker.daily.ui.activities.reminder.RemindersActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;

/**
 * Once the main screen has asked for the notification permission it sets an alarm for every full
 * hour. A reminder added under Me ▸ Reminders for this hour is due when that alarm fires:
 * AlarmReceiver marks it shown for today and posts its notification. The posting stops in
 * AppNotificationUtils, which looks the notification service up by a hidden name, so nothing
 * reaches the tray. A tapped notification's page 1 opens the main screen through
 * NotificationEnterActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmTest {

    @Before
    public void setUp() {
        UiTestHost.start();
    }

    @After
    public void closeDatabase() {
        if (DatabaseHolder.instance != null) {
            DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
        }
    }

    @Test
    public void reminderAddedForAnHourFiresAtThatHour() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The user answers the permission request (denied: the alarm is set up either way).
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        idle();

        AlarmManager alarmManager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
        Calendar nextHour = Calendar.getInstance();
        nextHour.set(Calendar.MINUTE, 0);
        nextHour.set(Calendar.SECOND, 0);
        nextHour.set(Calendar.MILLISECOND, 0);
        nextHour.add(Calendar.HOUR_OF_DAY, 1);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(nextHour.getTimeInMillis(), alarm.getTriggerAtMs());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());

        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Reminder added = addReminder(main, hour);

        shadowOf(alarmManager).fireAlarm(alarm);
        long today = DateUtils2.getToday();
        RuntimeException posting = null;
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end
                && (posting == null || PrefsManager.getInstance().getLong("key_remind_notification_time", 0) != today)) {
            try {
                idle();
            } catch (RuntimeException e) {
                posting = e;
            }
            Thread.sleep(50);
        }
        DatabaseHolder.getInstance().getDaoSession().clear();
        assertEquals(today, DatabaseHolder.getInstance().getDaoSession().getReminderDao().load(added.getId()).getLastShowTime());
        assertEquals(today, PrefsManager.getInstance().getLong("key_remind_notification_time", 0));

        assertTrue(posting instanceof NullPointerException);
        assertTrue(Log.getStackTraceString(posting).contains("AppNotificationUtils.createNotificationChannel"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void notificationTapOpensMain() {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotificationEnterActivity.class).putExtra("key_page", 1);
        Activity enter = Robolectric.buildActivity(NotificationEnterActivity.class, tap).setup().get();
        assertTrue(enter.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(enter).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Me ▸ Reminders ▸ Add reminder: a reminder of one's own at the given hour, every day.
     */
    private Reminder addReminder(MainActivity main, int hour) {
        main.myTab.performClick();
        idle();
        main.findViewById(R.id.myLinearReminder).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(RemindersActivity.class.getName(), open.getComponent().getClassName());
        RemindersActivity list = Robolectric.buildActivity(RemindersActivity.class, open).setup().get();
        RecyclerView recycler = list.recyclerView;
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        recycler.scrollToPosition(9);
        recycler.layout(0, 0, 1080, 4000);
        recycler.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.add_more_item_view).performClick();
        ReminderDetailActivity detail = Robolectric.buildActivity(ReminderDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        ((EditText) detail.findViewById(R.id.extra_text)).setText("Vitamins");
        ((EditText) detail.findViewById(R.id.message_text)).setText("Take your vitamins");
        ((Spinner) detail.findViewById(R.id.hour_spinner)).setSelection(hour);
        ((Spinner) detail.findViewById(R.id.interval_spinner)).setSelection(7);
        idle();
        detail.findViewById(R.id.save).performClick();
        return (Reminder) shadowOf(detail).getResultIntent().getSerializableExtra("key_reminder");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

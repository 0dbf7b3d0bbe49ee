/*
 * Lists the stored reminders and keeps the list, the database and the detail screen in step.
 * initView loads the reminders, seeding ten defaults when the table is empty, and hands the list
 * to the adapter. Switch toggles are written straight to the database, while row taps open the
 * detail screen through the result launcher. The reminder that comes back replaces, removes or
 * appends the entry with the same id, and the list is then resubmitted to the adapter.
 */
package com.wm.period.tracker.daily.ui.activities.reminder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Reminder;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.ArrayList;
import java.util.List;

public class RemindersActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ReminderAdapter adapter;
    public List<Reminder> reminders;

    /**
     * Registered as a field initializer so that registration happens before the activity starts,
     * as the activity result API requires.
     */
    public final ActivityResultLauncher<Reminder> resultLauncher = registerForActivityResult(new ReminderContract(), this::onReminderResult);

    /**
     * Returned reminders are matched to entries by id. A match is replaced at the same index, for
     * example removed at index 2 and reinserted at index 2, or just removed when the interval is
     * -2. No match means a newly created reminder, which is appended at the end. Clearing the new
     * flag lets the detail screen offer delete on its next opening.
     */
    private void onReminderResult(Reminder reminder) {
        if (reminder == null || reminders == null) return;
        reminder.setNew(false);

        int index = -1;
        for (int i = 0; i < reminders.size(); i++) {
            if (reminders.get(i).getId().equals(reminder.getId())) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            reminders.remove(index);
            if (reminder.getInterval() == -2) {
                if (adapter != null) adapter.setList(reminders);
                return;
            }

            reminders.add(index, reminder);
            if (adapter != null) adapter.setList(reminders);
            return;
        }

        reminders.add(reminder);
        if (adapter != null) adapter.setList(reminders);
    }

    /**
     * The adapter's layout position indexes this list directly. Switching on logs an event named
     * after the reminder, or a fixed name when the heading equals the "add reminder" string. Every
     * change, on or off, is then saved.
     */
    private void onReminderToggled(Integer position, Boolean isOn) {
        Reminder reminder = reminders.get(position);
        if (isOn) {
            if (!TextUtils.isEmpty(reminder.getExtraTitle()) && reminder.getExtraTitle().equals(getString(R.string.add_reminder))) {
                EventLogger.logEvent("normal_page", "reminders", "add_custom_reminders", "interaction", "open");
            } else {
                EventLogger.logEvent("normal_page", "reminders", reminder.getName(), "interaction", "open");
            }
        }
        reminder.setIsOpen(isOn);
        DatabaseHolder.getInstance().getDaoSession().getReminderDao().insertOrReplace(reminder);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reminders;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBar(this, Color.WHITE, true);
    }

    @Override
    public void initView() {
        loadReminders();
        recyclerView = findViewById(R.id.recycler_view);

        adapter = new ReminderAdapter(this, reminders);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);

        adapter.setCheckedListener(this::onReminderToggled);
        adapter.setItemClickListener(resultLauncher::launch);
        findViewById(R.id.reminders_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RemindersActivity.this.onBackPressed();
            }
        });
    }

    /**
     * A null or empty query result seeds the ten defaults in display order, gives only the weight
     * reminder a heading and stores each one. The adapter's fixed divider and "add more" positions
     * follow this order.
     */
    public final void loadReminders() {
        reminders = DatabaseHolder.getInstance().getDaoSession().getReminderDao().queryBuilder().list();
        if (reminders == null || reminders.isEmpty()) {
            reminders = new ArrayList<>();
            reminders.add(new Reminder(getResources().getString(R.string.breakfast)));
            reminders.add(new Reminder(getResources().getString(R.string.lunch)));

            reminders.add(new Reminder(getResources().getString(R.string.dinner)));
            reminders.add(new Reminder(getResources().getString(R.string.mid_morning_nack)));
            reminders.add(new Reminder(getResources().getString(R.string.mid_afternoon_snack)));
            Reminder weightReminder = new Reminder(getResources().getString(R.string.weight_reminder));
            weightReminder.setExtraTitle(getString(R.string.weight));
            reminders.add(weightReminder);
            reminders.add(new Reminder(getResources().getString(R.string.hydration_reminder)));
            reminders.add(new Reminder(getResources().getString(R.string.workout_reminder)));
            reminders.add(new Reminder(getResources().getString(R.string.meditation_reminder)));
            reminders.add(new Reminder(getResources().getString(R.string.gratitude_diary_reminder)));

            for (Reminder reminder : reminders) {
                DatabaseHolder.getInstance().getDaoSession().getReminderDao().insertOrReplace(reminder);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

package com.wm.period.tracker.daily.ui.activities.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Reminder;
import com.wm.period.tracker.daily.greendao.ReminderDao;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The reminders screen seeds its ten defaults, saves a switch at once, and adds, edits and deletes
 * a reminder of the user's own through the detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    private RemindersActivity list;

    @Before
    public void setUp() {
        DatabaseHolder.instance = null;
        PrefsManager.instance = null;
    }

    @After
    public void closeDatabase() {
        if (DatabaseHolder.instance != null) {
            DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
        }
    }

    @Test
    public void defaultsAreSeededAndASwitchIsSaved() {
        list = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        idle();
        List<Reminder> stored = dao().queryBuilder().list();
        assertEquals(10, stored.size());
        assertEquals(list.getString(R.string.breakfast), stored.get(0).getName());
        assertEquals(list.getString(R.string.gratitude_diary_reminder), stored.get(9).getName());
        assertEquals(list.getString(R.string.weight), stored.get(5).getExtraTitle());

        View lunchRow = row(1);
        assertEquals(list.getString(R.string.lunch), ((TextView) lunchRow.findViewById(R.id.title)).getText().toString());
        // The add entry sits under the last default only.
        assertEquals(View.GONE, lunchRow.findViewById(R.id.add_more_item_view).getVisibility());
        assertEquals(View.VISIBLE, row(9).findViewById(R.id.add_more_item_view).getVisibility());

        ((SwitchCompat) lunchRow.findViewById(R.id.sc_check)).performClick();
        assertTrue(reload(stored.get(1).getId()).getIsOpen());
    }

    @Test
    public void ownReminderIsAddedEditedAndDeleted() {
        list = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        idle();

        // Add: the entry under the last default opens the detail screen for a new reminder.
        row(9).findViewById(R.id.add_more_item_view).performClick();
        ReminderDetailActivity detail = openDetail();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.custom_title_view).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.delete_root).getVisibility());
        ((EditText) detail.findViewById(R.id.extra_text)).setText("Vitamins");
        ((EditText) detail.findViewById(R.id.message_text)).setText("Take your vitamins");
        ((Spinner) detail.findViewById(R.id.hour_spinner)).setSelection(21);
        ((Spinner) detail.findViewById(R.id.interval_spinner)).setSelection(7);
        idle();
        Reminder added = save(detail);
        assertEquals(11, list.reminders.size());

        Reminder stored = reload(added.getId());
        assertEquals("Vitamins", stored.getName());
        assertEquals("Take your vitamins", stored.getMessage());
        assertEquals(21, stored.getHour());
        assertEquals(-1, stored.getInterval());
        assertTrue(stored.getIsOpen());

        // Edit: the new row opens the detail screen again, now with delete offered.
        row(10).findViewById(R.id.reminder_view).performClick();
        detail = openDetail();
        assertEquals("Vitamins", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.delete_root).getVisibility());
        ((Spinner) detail.findViewById(R.id.hour_spinner)).setSelection(7);
        idle();
        save(detail);
        assertEquals(7, reload(added.getId()).getHour());
        assertEquals(11, list.reminders.size());

        // Delete, confirmed in the dialog.
        row(10).findViewById(R.id.reminder_view).performClick();
        detail = openDetail();
        detail.findViewById(R.id.delete_root).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        returnResult(detail);
        assertEquals(10, list.reminders.size());
        assertEquals(10, dao().queryBuilder().list().size());
        assertFalse(dao().queryBuilder().where(ReminderDao.Properties.Name.eq("Vitamins")).list().size() > 0);
    }

    private ReminderDetailActivity openDetail() {
        Intent request = shadowOf(list).getNextStartedActivity();
        assertEquals(ReminderDetailActivity.class.getName(), request.getComponent().getClassName());
        ReminderDetailActivity detail = Robolectric.buildActivity(ReminderDetailActivity.class, request).setup().get();
        idle();
        return detail;
    }

    private Reminder save(ReminderDetailActivity detail) {
        detail.findViewById(R.id.save).performClick();
        return returnResult(detail);
    }

    /**
     * Hands the detail screen's result back to the list, as the system does when it finishes.
     */
    private Reminder returnResult(ReminderDetailActivity detail) {
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        Intent data = shadowOf(detail).getResultIntent();
        shadowOf(list).receiveResult(shadowOf(list).peekNextStartedActivityForResult() != null
                ? shadowOf(list).getNextStartedActivityForResult().intent
                : new Intent(list, ReminderDetailActivity.class), Activity.RESULT_OK, data);
        idle();
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 1080, 4000);
        return (Reminder) data.getSerializableExtra("key_reminder");
    }

    private View row(int position) {
        RecyclerView recycler = list.recyclerView;
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 4000);
        recycler.scrollToPosition(position);
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ReminderDao dao() {
        return DatabaseHolder.getInstance().getDaoSession().getReminderDao();
    }

    private static Reminder reload(Long id) {
        DatabaseHolder.getInstance().getDaoSession().clear();
        return dao().load(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

package com.wm.period.tracker.daily.ui.activities.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.contract.AddStatusContract;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A day's status recorded on the add screen (opened through AddStatusContract, as the "+" button
 * and the calendar open it) for two days of last month shows in the history, once that month is
 * chosen there.
 */
@RunWith(RobolectricTestRunner.class)
public class StatusHistoryTest {

    @Before
    public void setUp() {
        DatabaseHolder.instance = null;
        PrefsManager.instance = null;
    }

    @Test
    public void statusRecordedForTwoDaysShowsInHistory() {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, -1);
        record(dayOf(month, 5), 1, "cramps all day", "120.5");
        record(dayOf(month, 12), 2, "felt fine", "");

        Activity history = Robolectric.buildActivity(MyStatusActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.my_status_list);
        // The history opens on the current month, which holds nothing.
        assertEquals(0, list.getAdapter().getItemCount());

        history.findViewById(R.id.time_select).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        if (month.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR)) {
            RecyclerView years = dialog.findViewById(R.id.years);
            years.findViewHolderForAdapterPosition(month.get(Calendar.YEAR) - 2020).itemView.performClick();
            idle();
        }
        RecyclerView months = dialog.findViewById(R.id.months);
        months.findViewHolderForAdapterPosition(month.get(Calendar.MONTH)).itemView.performClick();
        dialog.findViewById(R.id.agree).performClick();
        idle();

        assertEquals(2, list.getAdapter().getItemCount());
        List<String> notes = new ArrayList<>();
        List<String> weights = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            notes.add(text(row, R.id.notes_text));
            weights.add(text(row, R.id.weight_text));
            RecyclerView statuses = row.findViewById(R.id.rv_statuses);
            for (int j = 0; j < statuses.getChildCount(); j++) {
                names.add(text(statuses.getChildAt(j), R.id.name));
            }
        }
        assertTrue(notes.contains("cramps all day"));
        assertTrue(notes.contains("felt fine"));
        assertTrue(weights.contains("120.5lbs"));
        assertTrue(names.contains(history.getString(R.string.status_bleed_medium)));
        assertTrue(names.contains(history.getString(R.string.status_bleed_heavy)));
    }

    /**
     * Records one day: the bleeding option at the given position, a note and a weight, then Save.
     */
    private void record(long day, int bleedingPosition, String note, String weight) {
        Intent intent = new AddStatusContract().createIntent(RuntimeEnvironment.getApplication(), day);
        AddStatusActivity add = Robolectric.buildActivity(AddStatusActivity.class, intent).setup().get();
        idle();
        RecyclerView bleeding = add.findViewById(R.id.bleed_options);
        bleeding.findViewHolderForAdapterPosition(bleedingPosition).itemView.performClick();
        ((EditText) add.findViewById(R.id.status_input)).setText(note);
        ((EditText) add.findViewById(R.id.weight_input)).setText(weight);
        add.findViewById(R.id.save_btn).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    private static long dayOf(Calendar month, int day) {
        Calendar c = (Calendar) month.clone();
        c.set(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, 10);
        return c.getTimeInMillis();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

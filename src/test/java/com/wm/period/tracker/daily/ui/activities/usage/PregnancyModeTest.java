package com.wm.period.tracker.daily.ui.activities.usage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.shawnlin.numberpicker.NumberPicker;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Pregnancy;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/**
 * "Me" → usage type → pregnancy: the date screen opens, a start date after the due date is
 * refused in the date dialog, an earlier one is taken, and on return the ongoing pregnancy is
 * stored with that start and "Me" shows the pregnancy type.
 */
@RunWith(RobolectricTestRunner.class)
public class PregnancyModeTest {

    @Before
    public void freshStores() {
        DatabaseHolder.instance = null;
        PrefsManager.instance = null;
    }

    @After
    public void closeDatabase() {
        DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
    }

    @Test
    public void pregnancyIsStoredWithThePickedStart() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.myTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.myLinearUsageType).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        SelectUsageActivity usage = Robolectric.buildActivity(SelectUsageActivity.class, opened).setup().get();

        usage.findViewById(R.id.btnPregnancy).performClick();
        ShadowActivity.IntentForResult request = shadowOf(usage).getNextStartedActivityForResult();
        assertEquals(SetPregnancyActivity.class.getName(), request.intent.getComponent().getClassName());
        SetPregnancyActivity dates = Robolectric.buildActivity(SetPregnancyActivity.class, request.intent).setup().get();

        dates.findViewById(R.id.tvStart).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker year = dialog.findViewById(R.id.year);
        NumberPicker month = dialog.findViewById(R.id.month);
        NumberPicker day = dialog.findViewById(R.id.np_day);
        Calendar picked = Calendar.getInstance();
        year.setValue(picked.get(Calendar.YEAR) + 1);
        dialog.findViewById(R.id.agree).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_error).getVisibility());
        assertTrue(dialog.isShowing());

        picked.add(Calendar.DAY_OF_MONTH, -20);
        year.setValue(picked.get(Calendar.YEAR));
        month.setValue(picked.get(Calendar.MONTH) + 1);
        day.setValue(picked.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.agree).performClick();
        assertTrue(((TextView) dates.findViewById(R.id.tvStart)).getText().toString()
                .endsWith(picked.get(Calendar.DAY_OF_MONTH) + ", " + picked.get(Calendar.YEAR)));

        dates.findViewById(R.id.btnNext).performClick();
        assertTrue(dates.isFinishing());
        shadowOf(usage).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(dates).getResultIntent());
        usage.findViewById(R.id.btnNext).performClick();
        assertTrue(usage.isFinishing());

        assertEquals(3, PrefsManager.getInstance().getInt("key_usage_type", 1));
        List<Pregnancy> stored = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao().loadAll();
        assertEquals(1, stored.size());
        assertEquals(-1L, (long) stored.get(0).getDeliverTime());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(stored.get(0).getStartTime());
        assertEquals(picked.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));

        controller.pause().resume();
        assertEquals(main.getString(R.string.menapause), ((TextView) main.findViewById(R.id.myLabelPhyState)).getText().toString());
    }
}

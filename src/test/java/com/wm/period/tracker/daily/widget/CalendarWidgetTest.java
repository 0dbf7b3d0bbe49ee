package com.wm.period.tracker.daily.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.StartActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

/**
 * The home-screen widget draws this week Monday to Sunday: each day's number, the logged period
 * days in period red with the period mark, today on the selected background; a tap opens the app.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarWidgetTest {

    private static final int[] DAY_TEXTS = {R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday, R.id.tvThursday,
            R.id.tvFriday, R.id.tvSaturday, R.id.tvSunday};
    private static final int[] DAY_MARKS = {R.id.ivMonday, R.id.ivTuesday, R.id.ivWednesday, R.id.ivThursday,
            R.id.ivFriday, R.id.ivSaturday, R.id.ivSunday};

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
    public void widgetDrawsTheWeekWithLoggedDays() {
        long monday = DateUtils2.getWeekStart();
        // Period logged on Monday and Tuesday of this week.
        DataAccess.insertPeriod(dayOfWeek(monday, 0));
        DataAccess.insertPeriod(dayOfWeek(monday, 1));
        PeriodCalculator.recalculateCycle();

        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        ShadowAppWidgetManager shadow = shadowOf(manager);
        int id = shadow.createWidget(CalendarWidgetProvider.class, R.layout.widget_calendar);
        View widget = shadow.getViewFor(id);

        int todayIndex = -1;
        for (int i = 0; i < 7; i++) {
            long day = dayOfWeek(monday, i);
            TextView text = widget.findViewById(DAY_TEXTS[i]);
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(day);
            assertEquals(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), text.getText().toString());
            if (day == DateUtils2.getToday()) {
                todayIndex = i;
            }
        }
        for (int i = 0; i < 2; i++) {
            assertEquals(Color.parseColor("#FD6D6D"), ((TextView) widget.findViewById(DAY_TEXTS[i])).getCurrentTextColor());
            assertEquals(View.VISIBLE, widget.findViewById(DAY_MARKS[i]).getVisibility());
        }
        assertEquals(R.drawable.icon_widget_day_selected,
                shadowOf(widget.findViewById(DAY_TEXTS[todayIndex]).getBackground()).getCreatedFromResId());

        widget.findViewById(R.id.llWeekContainer).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
    }

    private static long dayOfWeek(long monday, int index) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(monday);
        c.add(Calendar.DAY_OF_MONTH, index);
        return c.getTimeInMillis();
    }
}

package com.wm.period.tracker.daily.ui.activities.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.main.MainWeekView;
import com.wm.period.tracker.daily.ui.activities.picker.views.OneMonthView;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * Logging period days: "Edit period" on Today opens the picker; a tapped day (and the days the
 * picker fills in after it) comes back to Today, which stores them; Today's week strip then marks
 * them as period days.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PeriodLoggingTest {

    /**
     * The database and preference singletons outlive a test; each test starts from empty stores.
     */
    @Before
    public void freshStores() {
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
    public void pickedDaysAreStoredAndShown() throws Exception {
        // As the guide leaves it: the last period start it asked for (here a month ago).
        Calendar guideStart = Calendar.getInstance();
        guideStart.add(Calendar.DAY_OF_MONTH, -30);
        PrefsManager.getInstance().putLong("KEY_LAST_PERIOD_START", DateUtils2.getDayStart(guideStart.getTimeInMillis()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.todayFragment.headerView.performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(request);
        assertEquals(PickerCalendarActivity.class.getName(), request.intent.getComponent().getClassName());

        PickerCalendarActivity picker = Robolectric.buildActivity(PickerCalendarActivity.class, request.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar first = Calendar.getInstance();
        first.add(Calendar.DAY_OF_MONTH, -2);
        dayCell(picker, first).performClick();
        picker.findViewById(R.id.touch_overlay).performClick();
        // The save animation runs, then the picker returns the days.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());

        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The tapped day and the past days after it, up to today.
        List<Period> periods = DataAccess.loadPeriodsByTimeAsc();
        assertEquals(3, periods.size());
        assertEquals(DateUtils2.getDayStart(first.getTimeInMillis()), (long) periods.get(0).getTime());
        assertTrue(PeriodCalculator.isActualPeriodDay(System.currentTimeMillis()));

        // Today's week strip marks them: today (selected) on the period background, the other
        // logged days of this week with the period icon.
        MainWeekView week = weekPage(main.findViewById(R.id.cv));
        Bitmap strip = Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888);
        week.draw(new Canvas(strip));
        int cell = week.getWidth() / 7;
        int periodBackground = main.getResources().getColor(R.color.skin_today_date_bg_color_2);
        int periodIcon = BitmapFactory.decodeResource(main.getResources(), R.drawable.sign_img_period_1).getPixel(0, 0);
        Calendar day = Calendar.getInstance();
        int todayColumn = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        assertEquals(periodBackground, strip.getPixel(todayColumn * cell + cell / 8 + 3, cell / 2));
        for (int back = 1; back <= 2 && todayColumn - back >= 0; back++) {
            int x = (todayColumn - back) * cell;
            assertEquals(periodIcon, strip.getPixel(x + cell / 4 + 1, cell / 4 + 1));
        }

        TextView state = main.findViewById(R.id.tv_today_state);
        TextView subtitle = main.findViewById(R.id.tv_today);
        System.out.println("Today's text: " + state.getText() + " / " + subtitle.getText());
        assertTrue(state.getText().length() > 0);
    }

    private static MainWeekView weekPage(ViewGroup calendarView) {
        for (int i = 0; i < calendarView.getChildCount(); i++) {
            if (calendarView.getChildAt(i) instanceof MainWeekView) {
                return (MainWeekView) calendarView.getChildAt(i);
            }
        }
        throw new AssertionError("no week page");
    }

    /**
     * The cell of the day in the month list of the picker.
     */
    private static View dayCell(PickerCalendarActivity picker, Calendar day) {
        String title = String.format("%s, %s", DateUtils2.getMonthName(day.get(Calendar.MONTH) + 1), day.get(Calendar.YEAR));
        RecyclerView months = picker.findViewById(R.id.recycler_view);
        for (int i = 0; i < months.getChildCount(); i++) {
            OneMonthView month = (OneMonthView) months.getChildAt(i);
            if (!title.contentEquals(((TextView) month.findViewById(R.id.tv_title_picker)).getText())) {
                continue;
            }
            ViewGroup days = month.findViewById(R.id.rv_days_picker);
            for (int j = 0; j < days.getChildCount(); j++) {
                View cell = days.getChildAt(j);
                TextView number = cell.findViewById(R.id.tv_day_date_picker);
                if (cell.getVisibility() == View.VISIBLE && String.valueOf(day.get(Calendar.DAY_OF_MONTH)).contentEquals(number.getText())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no cell for " + title + " " + day.get(Calendar.DAY_OF_MONTH));
    }
}

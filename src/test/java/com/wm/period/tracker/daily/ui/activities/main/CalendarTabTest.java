package com.wm.period.tracker.daily.ui.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.common.skin_libs.SkinManager;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.main.fragment.calendar.CalendarFragment;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The calendar tab, with a skin loaded (without one it sets fixed colours parsed from hidden
 * strings, which do not parse): the month grid marks the logged period days, and a tapped day
 * becomes the day whose details and date are shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CalendarTabTest {

    @Before
    public void freshStores() {
        DatabaseHolder.instance = null;
        PrefsManager.instance = null;
    }

    @After
    public void defaultSkinAndCloseDatabase() {
        SkinManager.instance = null;
        DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
    }

    @Test
    public void monthGridMarksLoggedDaysAndShowsTappedDay() throws Exception {
        long start = DateUtils2.getDayStart(System.currentTimeMillis()) - 10 * 86400000L;
        for (int i = 0; i < 5; i++) {
            DataAccess.insertPeriod(start + i * 86400000L);
        }
        PrefsManager.getInstance().putLong("KEY_LAST_PERIOD_START", start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File skin = new File(main.getCacheDir(), "plain-skin.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(skin))) {
            zip.putNextEntry(new ZipEntry("res/values/colors.xml"));
            zip.write("<resources/>".getBytes("UTF-8"));
        }
        SkinManager.getInstance().loadSkin(skin.getPath(), null);
        main.calendarTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CalendarFragment calendar = main.calendarFragment;

        // The month of the middle logged day, one back when it lies in the last month.
        Calendar tapped = Calendar.getInstance();
        tapped.setTimeInMillis(start + 2 * 86400000L);
        if (tapped.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            calendar.prevMonthButton.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View page = monthPage(calendar.calendarView);
        int cellWidth = page.getWidth() / 7;
        int cellHeight = page.getHeight() / 6;
        // The logged day after it (before it, at the month's end) carries the period icon.
        Calendar other = (Calendar) tapped.clone();
        other.add(Calendar.DAY_OF_MONTH, 1);
        if (other.get(Calendar.MONTH) != tapped.get(Calendar.MONTH)) {
            other.add(Calendar.DAY_OF_MONTH, -2);
        }
        Bitmap grid = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(grid));
        int periodIcon = BitmapFactory.decodeResource(main.getResources(), R.drawable.calendar_period_icon).getPixel(0, 0);
        int[] cell = cellOf(other);
        assertEquals(periodIcon, grid.getPixel(cell[0] * cellWidth + cellWidth / 4 + 1, cell[1] * cellHeight + cellHeight / 4 + 1));

        // A tap on the middle logged day selects it, and its date is shown above the details.
        cell = cellOf(tapped);
        tap(page, cell[0] * cellWidth + cellWidth / 2, cell[1] * cellHeight + cellHeight / 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tapped.get(Calendar.DAY_OF_MONTH), calendar.calendarView.getSelectedCalendar().getDay());
        assertTrue(calendar.dateText.getText().toString().startsWith(DateUtils2.monthName(tapped.get(Calendar.MONTH) + 1)));
    }

    /** Column and row of the day on its month's page, which starts on the Sunday on or before the 1st. */
    private static int[] cellOf(Calendar day) {
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        int index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + day.get(Calendar.DAY_OF_MONTH) - 1;
        return new int[]{index % 7, index / 7};
    }

    private static View monthPage(ViewGroup calendarView) {
        for (int i = 0; i < calendarView.getChildCount(); i++) {
            if (calendarView.getChildAt(i) instanceof CalendarMonthView) {
                return calendarView.getChildAt(i);
            }
        }
        throw new AssertionError("no month page");
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}

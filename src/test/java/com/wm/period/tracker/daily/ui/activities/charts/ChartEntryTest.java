package com.wm.period.tracker.daily.ui.activities.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.haibin.calendarview.CalendarView;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.charts.periodChart.PeriodChartActivity;
import com.wm.period.tracker.daily.ui.activities.charts.temperature.TemperatureActivity;
import com.wm.period.tracker.daily.ui.activities.charts.water.WaterActivity;
import com.wm.period.tracker.daily.ui.activities.charts.weight.WeightActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

/**
 * Entries added on the weight, temperature and water screens show as points (bars for water) on
 * their charts; a day after today is refused by the entry form's calendar; the cycle chart shows
 * the lengths of the logged cycles. Each screen is opened from the chart hub, which is started
 * directly here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartEntryTest {

    private static final int LINE_COLOR = 0xFF7965DB;
    private static final int BAR_COLOR = 0xFFF46270;

    @Before
    public void setUp() {
        DatabaseHolder.instance = null;
        PrefsManager.instance = null;
    }

    @Test
    public void weightEntryShowsOnChartAndFutureDayIsRefused() {
        WeightActivity weight = (WeightActivity) openFromHub(R.id.btn_my_weight);
        assertFalse(hasColor(weight.chart, LINE_COLOR));

        weight.findViewById(R.id.add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        CalendarView calendarView = dialog.findViewById(R.id.calendar_view);
        com.haibin.calendarview.Calendar today = calendarView.getSelectedCalendar();
        tapLastCell(calendarView);
        // The last cell is a day of next month, outside the form's range: today stays selected.
        assertEquals(today, calendarView.getSelectedCalendar());
        ((EditText) dialog.findViewById(R.id.et_weight_date)).setText("120.5");
        dialog.findViewById(R.id.button1).performClick();

        assertPoint(weight.chartEntries, 120.5f);
        assertEquals(120.5f, DataAccess.findWeightRecordByTime(DateUtils2.getDayStart(System.currentTimeMillis())).getWeight(), 0f);
        assertEquals(1, DatabaseHolder.getInstance().getWeightRecordDao2().loadAll().size());
        assertTrue(hasColor(weight.chart, LINE_COLOR));
    }

    @Test
    public void temperatureEntryShowsOnChart() {
        TemperatureActivity temperature = (TemperatureActivity) openFromHub(R.id.btn_body_temperature);
        temperature.findViewById(R.id.tv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.temperatureInput)).setText("98.6");
        dialog.findViewById(R.id.button1).performClick();

        assertPoint(temperature.entries, 98.6f);
        assertTrue(hasColor(temperature.chart, LINE_COLOR));
    }

    @Test
    public void waterEntryShowsOnChart() {
        WaterActivity water = (WaterActivity) openFromHub(R.id.btn_my_water);
        water.findViewById(R.id.iv_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etWaterInput)).setText("500");
        dialog.findViewById(R.id.button1).performClick();

        assertPoint(water.entries, 500f);
        assertTrue(hasColor(water.chart, BAR_COLOR));
    }

    @Test
    public void cycleChartShowsLoggedCycleLengths() {
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DAY_OF_MONTH, -70);
        // Three periods 28 days apart, of 5, 4 and 3 days.
        int[] lengths = {5, 4, 3};
        for (int p = 0; p < lengths.length; p++) {
            for (int d = 0; d < lengths[p]; d++) {
                Calendar day = (Calendar) start.clone();
                day.add(Calendar.DAY_OF_MONTH, p * 28 + d);
                DataAccess.insertPeriod(day.getTimeInMillis());
            }
        }

        PeriodChartActivity chart = (PeriodChartActivity) openFromHub(R.id.btn_menstruation_cycle);
        assertEquals(3, chart.periodBarEntries.size());
        for (int p = 0; p < lengths.length; p++) {
            assertEquals(p + 1, chart.periodBarEntries.get(p).getX(), 0f);
            assertEquals(lengths[p], chart.periodBarEntries.get(p).getY(), 0f);
        }
        assertEquals(2, chart.intervalBarEntries.size());
        assertEquals(28f, chart.intervalBarEntries.get(0).getY(), 0f);
        assertEquals(28f, chart.intervalBarEntries.get(1).getY(), 0f);
        assertEquals("4", ((TextView) chart.findViewById(R.id.tv_period_duration)).getText().toString());
        assertEquals("28", ((TextView) chart.findViewById(R.id.tv_cycle_length)).getText().toString());
        assertTrue(hasColor(chart.chart, BAR_COLOR));
        assertTrue(hasColor(chart.chart, LINE_COLOR));
    }

    /**
     * Starts the chart hub, taps the entry and starts the screen the hub asked for.
     */
    private static Activity openFromHub(int entryId) {
        Activity hub = Robolectric.buildActivity(ChartActivity.class).setup().get();
        hub.findViewById(entryId).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        idle();
        return screen;
    }

    /**
     * One entry, for today's x (days since Jan 1 of the chart's first year), with the value.
     */
    private static void assertPoint(List<? extends Entry> entries, float value) {
        assertEquals(1, entries.size());
        Calendar now = Calendar.getInstance();
        int x = DateUtils2.daysBetween(DateUtils2.getYearStart(now.get(Calendar.YEAR)), now.getTimeInMillis());
        assertEquals(x, entries.get(0).getX(), 0f);
        assertEquals(value, entries.get(0).getY(), 0.001f);
    }

    /**
     * Taps the bottom-right cell of the dialog calendar's month page.
     */
    private static void tapLastCell(CalendarView calendarView) {
        View page = calendarView.getChildAt(calendarView.getChildCount() - 1);
        draw(page);
        float x = page.getWidth() - 2;
        float y = page.getHeight() - 2;
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Draws the chart, drags it a little to the left (today's point sits at the right edge of the
     * window the screens open on), draws it again and looks for the colour.
     */
    private static boolean hasColor(Chart<?> chart, int color) {
        draw(chart);
        chart.dragByPixels(-chart.getWidth() / 8f);
        Bitmap bitmap = draw(chart);
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    private static Bitmap draw(View view) {
        idle();
        if (view.getWidth() == 0) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            int height = params != null && params.height > 0 ? params.height : 600;
            view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

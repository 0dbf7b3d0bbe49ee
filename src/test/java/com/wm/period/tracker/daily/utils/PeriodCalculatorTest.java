package com.wm.period.tracker.daily.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;

import com.wm.period.tracker.daily.greendao.Pregnancy;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;

import io.michaelrocks.paranoid.OooO0o_2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

/**
 * Predictions from stored periods: four periods of four days, 30 days apart, the last one started
 * 30 days ago. The calculator's preference keys are hidden strings; each call site has its own
 * token, so a test that needs a stored value writes it under the token of the call that reads it.
 */
@RunWith(RobolectricTestRunner.class)
public class PeriodCalculatorTest {

    private TimeZone savedZone;
    private long today;

    @Before
    public void setUp() {
        savedZone = TimeZone.getDefault();
        // No daylight-saving hour in the day arithmetic.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        DatabaseHolder.instance = null;
        PrefsManager.instance = null;
        today = DateUtils2.getToday();
        for (int start : new int[]{-120, -90, -60, -30}) {
            for (int i = 0; i < 4; i++) {
                DataAccess.insertPeriod(day(start + i));
            }
        }
    }

    @After
    public void tearDown() {
        DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
        TimeZone.setDefault(savedZone);
    }

    private long day(int offset) {
        return today + offset * AlarmManager.INTERVAL_DAY;
    }

    @Test
    public void periodOvulationAndFertileWindowFromStoredPeriods() {
        assertTrue(PeriodCalculator.isActualPeriodDay(day(-60)));
        assertTrue(PeriodCalculator.isActualPeriodDay(day(-57)));
        assertFalse(PeriodCalculator.isActualPeriodDay(day(-56)));

        // Ovulation 14 days before the next recorded period (day -30).
        assertTrue(PeriodCalculator.isOvulationDay(day(-44)));
        assertFalse(PeriodCalculator.isOvulationDay(day(-43)));
        assertFalse(PeriodCalculator.isOvulationDay(day(-60)));

        // Fertile window: 19 to 14 days before the next period, and three days after ovulation.
        assertFalse(PeriodCalculator.isFertileDay(day(-50)));
        assertTrue(PeriodCalculator.isFertileDay(day(-49)));
        assertTrue(PeriodCalculator.isFertileDay(day(-44)));
        assertTrue(PeriodCalculator.isFertileDay(day(-41)));
        assertFalse(PeriodCalculator.isFertileDay(day(-40)));
        assertFalse(PeriodCalculator.isFertileDay(day(-58)));

        // Low chance after the window, not before it.
        assertTrue(PeriodCalculator.isLowFertility(day(-35)));
        assertFalse(PeriodCalculator.isLowFertility(day(-52)));
        assertFalse(PeriodCalculator.isLowFertility(day(-45)));

        assertEquals(10, PeriodCalculator.getDaysUntilNextPeriod(day(-40), DataAccess.loadPeriodsSince(day(-40))));
        assertEquals(3, DateUtils2.getDayNumber(day(-58)));
        assertEquals("3", DateUtils2.formatDate(day(-58)));
        assertTrue(DateUtils2.isDayOfType(1, day(-59)));
        assertTrue(DateUtils2.isDayOfType(2, day(-60)));
        assertFalse(DateUtils2.isDayOfType(2, day(-59)));
    }

    @Test
    public void averageCycleAndDurationFromStoredPeriods() {
        PeriodCalculator.recalculateCycle();
        // Read back under the tokens recalculateCycle wrote them with.
        assertEquals(30, PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-47859371081475L), 0));
        assertEquals(4, PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-47919500623619L), 0));
    }

    @Test
    public void nextPeriodAndLatenessFromLastStart() {
        // The last start (day -30) with a 32-day cycle of 4 days.
        PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-46141384163075L), day(-30));
        PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-46235873443587L), 32);
        PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-46296002985731L), 4);
        assertFalse(PeriodCalculator.isPredictedPeriod(day(0)));
        assertFalse(PeriodCalculator.isPredictedPeriod(day(1)));
        assertTrue(PeriodCalculator.isPredictedPeriod(day(2)));
        assertTrue(PeriodCalculator.isPredictedPeriod(day(5)));
        assertFalse(PeriodCalculator.isPredictedPeriod(day(6)));
        assertTrue(PeriodCalculator.isPredictedPeriod(day(34)));

        PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-47047622262531L), day(-30));
        PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-47142111543043L), 32);
        assertEquals(2, PeriodCalculator.getDaysToNextPeriod(day(0), -1));
        assertEquals(12, PeriodCalculator.getDaysToNextPeriod(day(0), day(12)));

        // With a 28-day cycle the period due on day -2 has not come: late from then on.
        PrefsManager.getInstance().putLong(OooO0o_2.OooO00o(-46579470827267L), day(-30));
        PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-46519341285123L), 28);
        assertTrue(PeriodCalculator.isPeriodLate(day(0)));
        assertTrue(PeriodCalculator.isPeriodLate(day(-2)));
        assertFalse(PeriodCalculator.isPeriodLate(day(-3)));
        PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-46519341285123L), 32);
        assertFalse(PeriodCalculator.isPeriodLate(day(0)));
    }

    @Test
    public void pregnancyChecks() {
        DatabaseHolder.getInstance().getDaoSession().getPregnancyDao()
                .insertOrReplace(new Pregnancy(null, day(-10), day(200), day(5)));

        assertTrue(PeriodCalculator.isDuringPregnancy(day(0)));
        assertTrue(PeriodCalculator.isDuringPregnancy(day(5)));
        assertFalse(PeriodCalculator.isDuringPregnancy(day(-11)));
        assertFalse(PeriodCalculator.isDuringPregnancy(day(6)));
        assertTrue(PeriodCalculator.isPregnancyStartDay(day(-10)));
        assertFalse(PeriodCalculator.isPregnancyStartDay(day(-9)));
        assertTrue(PeriodCalculator.isDeliveryDay(day(5)));
        assertTrue(PeriodCalculator.hasPregnancyPreTime(day(200)));
        assertFalse(PeriodCalculator.hasPregnancyPreTime(day(201)));
        assertTrue(PeriodCalculator.isPregnancyPreTimeStart(day(100)));
        assertFalse(PeriodCalculator.isPregnancyPreTimeStart(day(201)));
    }
}

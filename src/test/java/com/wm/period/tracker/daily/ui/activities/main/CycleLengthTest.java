package com.wm.period.tracker.daily.ui.activities.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * "Me": choosing another cycle length in the spinner stores it as the user's own value and as the
 * value the predictions use (KEY_PRE_CYCLE); the predicted days before and after are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class CycleLengthTest {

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
    public void cycleSpinnerStoresTheChosenLength() {
        // A period logged ten days ago, with the start the guide stores.
        long start = DateUtils2.getDayStart(System.currentTimeMillis()) - 10 * 86400000L;
        for (int i = 0; i < 5; i++) {
            DataAccess.insertPeriod(start + i * 86400000L);
        }
        PrefsManager.getInstance().putLong("KEY_LAST_PERIOD_START", start);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.myTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.myFragment);

        Spinner cycle = main.findViewById(R.id.snCycle);
        // 15 to 90 days; the default 28 days is selected.
        assertEquals(28 - 15, cycle.getSelectedItemPosition());
        String before = predictedDays();
        cycle.setSelection(32 - 15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(32, PrefsManager.getInstance().getInt("KEY_PRE_CYCLE", 0));
        assertEquals(32, PrefsManager.getInstance().getInt("key_old_cycle", 0));
        System.out.println("Predicted period days in the next 70 days, cycle 28: " + before + "; cycle 32: " + predictedDays());
    }

    /**
     * Offsets from today (days) that PeriodCalculator, which the calendars draw from, predicts as
     * period days.
     */
    private static String predictedDays() {
        StringBuilder days = new StringBuilder();
        for (int i = 1; i <= 70; i++) {
            if (PeriodCalculator.isPredictedPeriod(System.currentTimeMillis() + i * 86400000L)) {
                days.append(i).append(' ');
            }
        }
        return days.toString().trim();
    }
}

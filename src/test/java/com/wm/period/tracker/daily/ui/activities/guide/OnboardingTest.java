package com.wm.period.tracker.daily.ui.activities.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.haibin.calendarview.CalendarView;
import com.shawnlin.numberpicker.NumberPicker;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.SplashActivity;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

/**
 * Onboarding on a first run: the terms screen leads to the guide; the guide's answers (period
 * length, cycle length, last period start) are stored; the finish screen clears the first-run flag
 * and opens the first paywall (the user is no pro user), which leads on to the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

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
    public void splashGuideFinishMain() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.continue_button).performClick();
        Intent guideIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        // No remote config: the guide takes plan 1, four pages.
        assertEquals(4, guide.pageViews.size());
        guide.pageViews.get(0).findViewById(R.id.tv_next).performClick();
        assertEquals(1, guide.viewPager.getCurrentItem());

        View periodPage = guide.pageViews.get(1);
        ((NumberPicker) periodPage.findViewById(R.id.picker)).setValue(6);
        periodPage.findViewById(R.id.tv_next).performClick();
        View cyclePage = guide.pageViews.get(2);
        ((NumberPicker) cyclePage.findViewById(R.id.picker)).setValue(30);
        cyclePage.findViewById(R.id.tv_next).performClick();
        assertEquals(3, guide.viewPager.getCurrentItem());

        Calendar lastPeriod = Calendar.getInstance();
        lastPeriod.add(Calendar.DAY_OF_MONTH, -10);
        View calendarPage = guide.pageViews.get(3);
        ((CalendarView) calendarPage.findViewById(R.id.calendarView)).scrollToCalendar(lastPeriod.get(Calendar.YEAR),
                lastPeriod.get(Calendar.MONTH) + 1, lastPeriod.get(Calendar.DAY_OF_MONTH));
        calendarPage.findViewById(R.id.tv_next).performClick();

        long lastStart = DateUtils2.getDayStart(lastPeriod.getTimeInMillis());
        assertEquals(6, PrefsManager.getInstance().getInt("KEY_PRE_PERIOD", 0));
        assertEquals(30, PrefsManager.getInstance().getInt("KEY_PRE_CYCLE", 0));
        assertEquals(lastStart, PrefsManager.getInstance().getLong("KEY_LAST_PERIOD_START", -1));
        List<Period> periods = DataAccess.loadPeriods();
        assertEquals(1, periods.size());
        assertEquals(lastStart, (long) periods.get(0).getTime());

        Intent finishIntent = shadowOf(guide).getNextStartedActivity();
        assertEquals(GuideFinishActivity.class.getName(), finishIntent.getComponent().getClassName());
        Activity finish = Robolectric.buildActivity(GuideFinishActivity.class, finishIntent).setup().get();
        // The loading animation ends, the first-run flag is cleared and the paywall opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(PrefsManager.getInstance().getBoolean("key_app_splash", true));
        Intent paywall = shadowOf(finish).getNextStartedActivity();
        assertNotNull(paywall);
        assertTrue(paywall.getComponent().getClassName().contains(".ui.activities.subscribe.SubscribeVideo"));
        assertTrue(paywall.getBooleanExtra("KEY_IS_FROM_START", false));

        // The paywall, closed, opens the main screen; it shows the Today tab.
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(finish, MainActivity.class).putExtra("key_has_show_sub", true)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.todayTab.isChecked());
        assertNotNull(main.todayFragment);
        assertTrue(main.todayFragment.isAdded());
    }
}

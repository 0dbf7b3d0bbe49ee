package com.wm.period.tracker.daily.ui.activities.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.UiTestHost;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Me ▸ About ▸ Manage data ▸ Delete all data, confirmed, asks the system to clear the app's data. The
 * system then wipes the database and preferences and stops the process; Robolectric records the
 * request instead of wiping.
 */
@RunWith(RobolectricTestRunner.class)
public class DeleteAllDataTest {

    @Before
    public void setUp() {
        UiTestHost.start();
    }

    @After
    public void closeDatabase() {
        if (DatabaseHolder.instance != null) {
            DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
        }
    }

    @Test
    public void deleteAllDataAsksTheSystemToClearTheAppData() {
        DataAccess.insertPeriod(System.currentTimeMillis());
        assertEquals(1, DatabaseHolder.getInstance().getDaoSession().getPeriodDao().count());

        // Me ▸ About
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.myTab.performClick();
        idle();
        main.findViewById(R.id.myLayoutAbout).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MenuAboutActivity.class.getName(), open.getComponent().getClassName());
        Activity about = Robolectric.buildActivity(MenuAboutActivity.class, open).setup().get();
        about.findViewById(R.id.btnManageData).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());

        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, next).setup().get();
        assertEquals(privacy.getString(R.string.Manage_Data), privacy.getSupportActionBar().getTitle().toString());
        privacy.findViewById(R.id.personalizedAds).performClick();
        idle();
        DialogFragment dialog = (DialogFragment) privacy.getFragmentManager().findFragmentByTag("PrivacyDialog");
        assertNotNull(dialog);

        // "Keep" closes the dialog and clears nothing.
        dialog.getView().findViewById(R.id.no).performClick();
        idle();
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        assertFalse(shadowOf(am).isApplicationUserDataCleared());

        privacy.findViewById(R.id.personalizedAds).performClick();
        idle();
        dialog = (DialogFragment) privacy.getFragmentManager().findFragmentByTag("PrivacyDialog");
        dialog.getView().findViewById(R.id.yes).performClick();
        idle();
        assertTrue(shadowOf(am).isApplicationUserDataCleared());
        assertTrue(privacy.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}

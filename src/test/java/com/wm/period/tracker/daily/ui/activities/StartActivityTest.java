package com.wm.period.tracker.daily.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.michaelrocks.paranoid.OooO0o_2;

/**
 * The launcher intent starts StartActivity; on a first run (nothing stored) the splash animation
 * ends and SplashActivity (terms and privacy) follows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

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
    public void firstRunGoesOnToSplash() throws Exception {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(StartActivity.class.getName(), info.activityInfo.name);

        Activity start = Robolectric.buildActivity(StartActivity.class, launcher.setClassName(pkg, info.activityInfo.name)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        Intent next = shadowOf(start).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void mainScreenAfterAnUpgradeMigratesThePreferences() {
        // The version code an older install stored; this build is version 1.
        PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-7542513073923L), 0);
        Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9, PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-7667067125507L), 0));
    }
}

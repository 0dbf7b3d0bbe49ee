package com.wm.period.tracker.daily.ui.activities.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.reminder.RemindersActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Me → Language, then Español in the language list and confirming restarts the main screen; from
 * then on the app's screens show their Spanish texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSwitchTest {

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
    public void languageListSwitchesTheAppTexts() throws Exception {
        RemindersActivity before = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        assertEquals("Back", text(before, R.id.reminders_back));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.myTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.myLinearLanguage).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        LangListActivity lang = Robolectric.buildActivity(LangListActivity.class, opened).setup().get();
        ListView list = lang.findViewById(R.id.listview);
        long end = System.currentTimeMillis() + 10000;
        while (list.getAdapter() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(3, list.getAdapter().getCount());

        list.performItemClick(null, 2, 2);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(lang.getString(R.string.lang_change_title), ((TextView) confirm.findViewById(R.id.dialog_title)).getText().toString());
        // The cancel slot holds "Change", which applies the choice.
        confirm.findViewById(R.id.cancel).performClick();
        assertTrue(lang.isFinishing());
        assertEquals("es", PrefsManager.getInstance().getString("CURRENT_APP_LANGUAGE_CODE", ""));
        Intent restart = shadowOf(lang).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        RemindersActivity after = Robolectric.buildActivity(RemindersActivity.class).setup().get();
        assertEquals("Atrás", text(after, R.id.reminders_back));
        assertEquals("Recordatorios", after.getString(R.string.reminders_title));
    }

    private static String text(RemindersActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

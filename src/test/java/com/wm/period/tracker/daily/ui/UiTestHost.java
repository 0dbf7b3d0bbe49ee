package com.wm.period.tracker.daily.ui;

import android.os.Environment;

import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * What the screens of these tests need before they start: a fresh database and preferences for
 * this test's application, and external storage mounted as on a device (StorageDirs keeps skins
 * and the video cache there).
 */
public class UiTestHost {

    public static void start() {
        DatabaseHolder.instance = null;
        PrefsManager.instance = null;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }
}

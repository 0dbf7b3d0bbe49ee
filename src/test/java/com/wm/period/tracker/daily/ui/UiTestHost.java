package com.wm.period.tracker.daily.ui;

import com.github.dranorix.TestMiddleConfig;
import com.github.dranorix.api.MiddleManager;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.robolectric.RuntimeEnvironment;

/**
 * What the screens of these tests need from the process before they start: a fresh database and
 * preferences for this test's application, and the network layer's host settings (App does not
 * start MiddleManager; downloads through ApiRepository need it).
 */
public class UiTestHost {

    public static void start() {
        DatabaseHolder.instance = null;
        PrefsManager.instance = null;
        MiddleManager.getInstance().init(new TestMiddleConfig(RuntimeEnvironment.getApplication()));
    }
}

package com.wm.period.tracker.daily.utils;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.common.statistics.database.StatDatabaseManager;
import com.common.statistics.utils.StatPreferences;
import com.wm.period.tracker.daily.testserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The store's INSTALL_REFERRER broadcast reaches the manifest's receiver, which runs the 8-hour
 * statistics upload: with App's statistics URLs pointed at the local server, the day-live upload
 * arrives there.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerUploadTest {

    public LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Fresh statistics stores, as on a new install; the singletons outlive earlier tests.
        StatPreferences.instance = null;
        StatDatabaseManager.instance = null;
        server = LocalServer.start().pointAppAtThis();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void referrerBroadcastSendsDayLiveUpload() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=google-play&utm_medium=organic"));
        ShadowLooper.idleMainLooper();

        assertTrue(server.requests.toString(), server.requests.stream().anyMatch(r -> r.startsWith("POST /daylive ")));
    }
}

package com.wm.period.tracker.daily.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.github.dranorix.TestMiddleConfig;
import com.github.dranorix.api.MiddleManager;
import com.github.dranorix.repository.ApiRepository;
import com.wm.period.tracker.daily.repository.services.ServerConfigApi;
import com.wm.period.tracker.daily.testserver.LocalServer;
import com.wm.period.tracker.daily.utils.FestivalAdSync;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.ServerConfigSync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The sync classes ask for a refresh only when a stamp is stale, make no request while their
 * stamps are fresh, and after a failed request back-date the stamp by 4 hours.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncThrottleTest {

    public LocalServer server;
    public Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MiddleManager.getInstance().init(new TestMiddleConfig(context));
        server = LocalServer.start().pointAppAtThis();
        ApiRepository.apiRetrofit = null;
        ServiceLocator.SecondaryServiceHolder.instance = (ServerConfigApi) ServiceLocator.getService(ServerConfigApi.class);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static void stamp(String key, long time) {
        PrefsManager.getInstance().putLong(key, time);
    }

    @Test
    public void freshStampsStopTheSync() throws Exception {
        long now = System.currentTimeMillis();
        PrefsManager.getInstance().putBoolean("key_cochava_call_back", true);
        for (String key : new String[]{"KEY_LAST_GET_AD_RULES_TIME", "key_get_server_time_millis", "key_get_app_info_millis",
                "key_get_festival_time_millis", "key_get_ad_time_millis", "KEY_GET_SENSE_CONFIG_TIME_MILLIS"}) {
            stamp(key, 0);
        }
        assertTrue(ServerConfigSync.getInstance().needsRefresh());
        assertTrue(FestivalAdSync.getInstance().shouldRefresh());

        for (String key : new String[]{"KEY_LAST_GET_AD_RULES_TIME", "key_get_server_time_millis", "key_get_app_info_millis",
                "key_get_festival_time_millis", "key_get_ad_time_millis", "KEY_GET_SENSE_CONFIG_TIME_MILLIS"}) {
            stamp(key, now);
        }
        assertFalse(ServerConfigSync.getInstance().needsRefresh());
        assertFalse(FestivalAdSync.getInstance().shouldRefresh());
        // Server time is on an 8-hour throttle: 9 hours old is stale again.
        stamp("key_get_server_time_millis", now - TimeUnit.HOURS.toMillis(9));
        assertTrue(ServerConfigSync.getInstance().needsRefresh());
        stamp("key_get_server_time_millis", now);

        FestivalAdSync.getInstance().refresh(context);
        ServerConfigSync.getInstance().fetchAdRules();
        ServerConfigSync.getInstance().fetchServerTime(context);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(0, server.requests.size());
    }

    @Test
    public void failedFetchBackDatesItsStamp() throws Exception {
        long now = System.currentTimeMillis();
        stamp("key_get_ad_time_millis", now);
        stamp("key_get_festival_time_millis", 0);

        // The festival URL is hidden: the request goes to a path made from it, which the server
        // does not know, so it answers 404 and the code takes its own error path.
        FestivalAdSync.getInstance().refresh(context);
        long deadline = System.currentTimeMillis() + 10000;
        while (PrefsManager.getInstance().getLong("key_get_festival_time_millis", 0) == 0 && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        long stamped = PrefsManager.getInstance().getLong("key_get_festival_time_millis", 0);
        assertTrue(Math.abs(stamped - (now - TimeUnit.HOURS.toMillis(4))) < 10000);
        assertEquals(1, server.requests.size());
        assertTrue(server.requests.get(0).startsWith("POST /d"));
        // 4 hours old against a 1-day throttle: no new request yet.
        assertFalse(FestivalAdSync.getInstance().shouldRefresh());
    }
}

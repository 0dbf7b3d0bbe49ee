package com.wm.period.tracker.daily.repository;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.common.statistics.utils.StatPreferences;
import com.github.dranorix.TestMiddleConfig;
import com.github.dranorix.api.MiddleManager;
import com.github.dranorix.beans.ResponseFestival;
import com.github.dranorix.repository.ApiRepository;
import com.github.dranorix.utils.FestivalUtils;
import com.github.mitefen.TestAdConfig;
import com.github.mitefen.beans.PlatformMessage;
import com.github.mitefen.config.AdConfigManager;
import com.github.mitefen.custom.config.PlatformMessageCache;
import com.github.mitefen.utils.preference.AppPreferences;
import com.wm.period.tracker.daily.TestApp;
import com.wm.period.tracker.daily.repository.services.ServerConfigApi;
import com.wm.period.tracker.daily.testserver.LocalServer;
import com.wm.period.tracker.daily.utils.FestivalAdSync;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * One round trip against the local server: the app info (server time) and the festival list
 * arrive and are stored where the code stores them, and an ad image comes down through
 * DownloadService into the ad media cache. The config URLs are hidden, so the requests post to paths made from them; the
 * server answers whatever path it is not told about with the JSON of the step.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerRoundTripTest {

    public LocalServer server;
    public Context context;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        MiddleManager.getInstance().init(new TestMiddleConfig(context));
        server = LocalServer.start().pointAppAtThis();
        ApiRepository.apiRetrofit = null;
        ApiRepository.downloadRetrofit = null;
        ServiceLocator.SecondaryServiceHolder.instance = (ServerConfigApi) ServiceLocator.getService(ServerConfigApi.class);
        long now = System.currentTimeMillis();
        for (String key : new String[]{"KEY_LAST_GET_AD_RULES_TIME", "key_get_server_time_millis", "key_get_app_info_millis",
                "key_get_festival_time_millis", "key_get_ad_time_millis", "KEY_GET_SENSE_CONFIG_TIME_MILLIS"}) {
            PrefsManager.getInstance().putLong(key, now);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static void await(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void configFestivalsAndFileArrive() throws Exception {
        // App info, from the start: its stamp is stale, so App asks for it; the server time goes to
        // StatPreferences and the app-info stamp is renewed.
        PrefsManager.getInstance().putLong("key_get_app_info_millis", 0);
        StatPreferences.getInstance().putLong(StatPreferences.serverTimeKey, 0);
        server.answerOtherPaths("{\"status\":200,\"data\":{\"currentTime\":1700000000000,\"BLlist\":true}}");
        TestApp.syncedRecently = false;
        ((Application) context).onCreate();
        TestApp.syncedRecently = true;
        await(() -> StatPreferences.getInstance().getLong(StatPreferences.serverTimeKey, 0) == 1700000000000L);
        assertTrue(StatPreferences.getInstance().getBoolean(StatPreferences.whiteListKey, false));
        assertTrue(PrefsManager.getInstance().getLong("key_get_app_info_millis", 0) > 0);

        // Festival list: stored by FestivalUtils, and today's festival is the current one.
        long now = System.currentTimeMillis();
        PrefsManager.getInstance().putLong("key_get_festival_time_millis", 0);
        server.answerOtherPaths("{\"status\":200,\"data\":[{\"festivalId\":3,\"festivalName\":\"Spring\","
                + "\"festivalBeginDate\":" + (now - 3600_000L) + ",\"festivalEndDate\":" + (now + 3600_000L)
                + ",\"festivalNoticeSwitch\":1,\"festivalMonthId\":\"m\",\"festivalYearId\":\"y\"}]}");
        FestivalAdSync.getInstance().refresh(context);
        await(() -> FestivalUtils.getCurrentFestival() != null);
        ResponseFestival festival = FestivalUtils.getCurrentFestival();
        assertEquals("Spring", festival.getFestivalName());
        assertEquals(3, festival.getFestivalId());
        assertTrue(PrefsManager.getInstance().getLong("key_get_festival_time_millis", 0) > now - 1000);
        assertEquals(2, server.requests.size());
        assertTrue(server.requests.get(1).startsWith("POST /d"));

        // A file: an ad image comes down through DownloadService into the ad media cache, where
        // PlatformMessageCache keeps it under the name it records for the URL.
        byte[] bytes = new byte[100_000];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 31);
        }
        server.answer("/files/ad.png", bytes);
        String url = server.baseUrl() + "files/ad.png";
        AdConfigManager.getInstance().init(new TestAdConfig((Application) context));
        // No media cached yet. (Unset, the stored map reads as a hidden default that is not Base64.)
        AppPreferences.Companion.getInstance().setLastSessionId("");
        PlatformMessage message = new PlatformMessage("ad1", 1, null, url, null, null, null, 0, null, false, null, 0L);
        Map<String, String>[] stored = new Map[1];
        PlatformMessageCache.Companion.downloadMedia(message, map -> stored[0] = map, Throwable::printStackTrace);
        await(() -> stored[0] != null);
        File file = find(context.getCacheDir(), stored[0].get(url));
        assertArrayEquals(bytes, LocalServer.readAll(new FileInputStream(file)));
    }

    public static File find(File dir, String name) {
        for (File child : dir.listFiles()) {
            if (child.isDirectory()) {
                File found = find(child, name);
                if (found != null) {
                    return found;
                }
            } else if (child.getName().equals(name)) {
                return child;
            }
        }
        return null;
    }
}

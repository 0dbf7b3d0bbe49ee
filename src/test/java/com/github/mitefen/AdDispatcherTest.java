package com.github.mitefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.common.statistics.TestStatisticsApi;
import com.common.statistics.api.StatManager;
import com.common.statistics.repository.beans.AdsStatus;
import com.github.mitefen.config.AdConfigManager;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.github.mitefen.utils.Base64Codec;
import com.github.mitefen.utils.preference.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The dispatcher over the ad SDK stand-ins: a placement's list is walked to its end and ends in one
 * failure callback, the day's show cap holds, and without a stored ad message nothing is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDispatcherTest {

    private static final String PAGE = "setPeriodFull";

    /**
     * The ad message as the server sends it and FestivalAdSync stores it: full-screen entries of
     * AdMob, MAX, AdColony, Pangle, InMobi, Mintegral and the house ad (-2, always last).
     */
    private static final String MESSAGES = "{\"" + PAGE + "\":{\"dayMaxTimes\":3,\"intervalTimes\":0,\"firstTimes\":0,\"ads\":["
            + "{\"name\":0,\"type\":2,\"adid\":\"admob-full\",\"namePercent\":30,\"typePercent\":100},"
            + "{\"name\":9,\"type\":2,\"adid\":\"max-full\",\"namePercent\":20,\"typePercent\":100},"
            + "{\"name\":6,\"type\":2,\"adid\":\"adcolony-full\",\"namePercent\":10,\"typePercent\":100},"
            + "{\"name\":12,\"type\":2,\"adid\":\"pangle-full\",\"namePercent\":10,\"typePercent\":100},"
            + "{\"name\":13,\"type\":2,\"adid\":\"12345\",\"namePercent\":10,\"typePercent\":100},"
            + "{\"name\":11,\"type\":2,\"adid\":\"mintegral-full\",\"namePercent\":10,\"typePercent\":100},"
            + "{\"name\":-2,\"type\":2,\"adid\":\"house-full\",\"namePercent\":10,\"typePercent\":100}]}}";

    private Activity activity;
    private AppPreferences preferences;
    private int failures;
    private int otherCallbacks;
    private int viewed;

    @Before
    public void setUp() {
        Application application = RuntimeEnvironment.getApplication();
        StatManager.getInstance().init(new TestStatisticsApi(application));
        AdConfigManager.getInstance().init(new TestAdConfig(application));
        preferences = AppPreferences.Companion.getInstance();
        // Nothing stored, as on a fresh install. (Unwritten AppPreferences values read as their
        // hidden-string defaults, whose stand-in tokens are no Base64.)
        preferences.setAdMessageJson("");
        preferences.setDayShowCountsJson("");
        preferences.setCachedConfigJson("");
        preferences.setLastSessionId("");
        // Today's counts are already reset.
        preferences.setLastResetTime(AdPageManager.Companion.getDayStartMillis());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void placementRunsItsListToTheEndAndFailsOnce() {
        storeMessages();
        assertTrue(AdHelper2.shouldShowAd(activity, PAGE));
        AdPageManager manager = newManager();
        manager.loadMessageFromCache();
        manager.prepareAds();
        List<AdsStatus> order = new ArrayList<>(manager.getAds());
        assertEquals(7, order.size());
        assertEquals(-2, order.get(6).name);

        AdDispatcher.Companion.getInstance().handleRequest(manager);
        // Each network answers "no fill" later on the main thread; the dispatcher then takes the next
        // entry from the head of the list, so the list left is always the tail of the drawn order.
        int remaining = manager.getAds().size();
        assertEquals(6, remaining);
        for (int i = 0; i < 10000 && failures == 0; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            List<AdsStatus> left = manager.getAds();
            assertTrue(left.size() <= remaining);
            assertEquals(order.subList(order.size() - left.size(), order.size()), left);
            remaining = left.size();
        }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
        assertEquals(0, manager.getAds().size());
        assertEquals(1, failures);
        assertEquals(0, otherCallbacks);
    }

    @Test
    public void tryShowEndsInOneFailure() {
        storeMessages();
        AdPageManager manager = newManager();
        manager.tryShow();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertEquals(0, manager.getAds().size());
        assertEquals(1, failures);
        assertEquals(0, otherCallbacks);
    }

    @Test
    public void dayCapStopsThePlacement() {
        storeMessages();
        AdPageManager manager = newManager();
        storeShowCount(2);
        assertTrue(AdHelper2.shouldShowAd(activity, PAGE));
        manager.recordShow();
        assertEquals(3, manager.getShowCount());
        assertFalse(AdHelper2.shouldShowAd(activity, PAGE));

        manager.tryShow();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertEquals(0, manager.getAds().size());
        assertEquals(0, failures);
        assertEquals(0, otherCallbacks);
    }

    @Test
    public void withoutStoredMessagesNoAdIsAskedFor() {
        assertFalse(AdHelper2.shouldShowAd(activity, PAGE));
        AdPageManager manager = newManager();
        manager.tryShow();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        assertEquals(0, manager.getAds().size());
        assertEquals(0, failures);
        assertEquals(0, otherCallbacks);
    }

    @Test
    public void unityAdsAreReportedOnceTheSdkIsReady() {
        storeMessages("{\"unityFull\":{\"dayMaxTimes\":3,\"ads\":[{\"name\":10,\"type\":2,\"adid\":\"unity-full\",\"namePercent\":100,\"typePercent\":100}]},"
                + "\"unityRewarded\":{\"dayMaxTimes\":3,\"ads\":[{\"name\":10,\"type\":4,\"adid\":\"unity-rewarded\",\"namePercent\":100,\"typePercent\":100}]}}");
        requestAndSettle(newManager("unityFull"));
        requestAndSettle(newManager("unityRewarded"));
        assertEquals(2, viewed);
        assertEquals(0, failures);
    }

    @Test
    public void inMobiNativeWithoutFillEndsInOneFailure() {
        storeMessages("{\"inmobiNative\":{\"dayMaxTimes\":3,\"ads\":[{\"name\":13,\"type\":0,\"adid\":\"12345\",\"namePercent\":100,\"typePercent\":100}]}}");
        requestAndSettle(newManager("inmobiNative"));
        assertEquals(1, failures);
        assertEquals(0, otherCallbacks);
    }

    private void requestAndSettle(AdPageManager manager) {
        manager.loadMessageFromCache();
        manager.prepareAds();
        AdDispatcher.Companion.getInstance().handleRequest(manager);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(30));
    }

    private void storeMessages() {
        storeMessages(MESSAGES);
    }

    private void storeMessages(String messages) {
        preferences.setAdMessageJson(Base64Codec.Companion.encode(messages.getBytes(StandardCharsets.UTF_8)));
    }

    private void storeShowCount(int count) {
        String json = "{\"" + PAGE + "\":" + count + "}";
        preferences.setDayShowCountsJson(Base64Codec.Companion.encode(json.getBytes(StandardCharsets.UTF_8)));
    }

    private AdPageManager newManager() {
        return newManager(PAGE);
    }

    private AdPageManager newManager(String page) {
        AdPageManager manager = new AdPageManager(activity, page);
        manager.setListener(new AdEventListener() {
            @Override public void onAdLoaded(AdsStatus adsStatus, String adId, String page) { otherCallbacks++; }
            @Override public void onDebugLog(Object mesage) { otherCallbacks++; }
            @Override public void onAdRequest(BaseAdController adController, AdsStatus adsStatus, String adId, String page) { otherCallbacks++; }
            @Override public void onAdViewed(BaseAdController adController, View view, AdsStatus adsStatus, String adId, String page) { otherCallbacks++; viewed++; }
            @Override public void onAdClicked(AdsStatus adsStatus, String adId, String page) { otherCallbacks++; }
            @Override public void onAdShow(AdsStatus adsStatus, String adId, String page) { otherCallbacks++; }
            @Override public void onCustomFail(String message) { failures++; }
        });
        return manager;
    }
}

package com.common.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.common.statistics.api.AdsCallback;
import com.common.statistics.platform.base.BaseAdUtils;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.AdsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The older waterfall over the ad SDK stand-ins: every network answers "no fill", each source
 * hands the request back, and the request ends in onCustomFail once its list is used up.
 */
@RunWith(RobolectricTestRunner.class)
public class XdgatTest {

    private final List<String> events = new ArrayList<>();

    @Test
    public void noFillWalksTheListToTheFailureCallback() {
        TestStatisticsApi.start(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsRequest request = new AdsRequest(activity, "page") {
            @Override
            public void startRequest() {
            }
        };
        // AdMob, MAX, Smaato, ironSource, Pangle, Mobfox, AdColony, MobileFuse, Mintegral and
        // Vungle, as native (0), banner (1) and full-screen (2) entries. Left out are the sources
        // that, as written, do not hand a failed request on: the Yahoo native and Mintegral
        // banners, and InMobi, whose banner reports its initialization as an event.
        int[][] entries = {{0, 0}, {0, 1}, {0, 2}, {9, 0}, {9, 1}, {9, 2}, {5, 0}, {5, 1}, {5, 2},
                {4, 1}, {4, 2}, {12, 0}, {12, 1}, {12, 2}, {3, 0}, {3, 1}, {3, 2}, {6, 1}, {6, 2},
                {15, 0}, {15, 1}, {15, 2}, {11, 0}, {11, 2}, {14, 1}, {14, 2}};
        for (int[] entry : entries) {
            AdsStatus status = new AdsStatus();
            status.name = entry[0];
            status.type = entry[1];
            status.adid = "1001";
            request.getRequestAds().add(status);
        }
        request.setAdsCallback(new AdsCallback() {
            @Override public void onAdLoadWithAdid(BaseAdUtils source, View view, AdsStatus adsStatus, String senseName, String adid) { events.add("loaded"); }
            @Override public void onAdShow(AdsStatus adsStatus, String senseName, String adid) { events.add("show"); }
            @Override public void onAdClicked(AdsStatus adsStatus, String senseName, String adid) { events.add("click"); }
            @Override public void onAdClose(BaseAdUtils source, AdsStatus adsStatus, String senseName, String adid) { events.add("close"); }
            @Override public void onAdComplete(AdsStatus adsStatus, String senseName, String adid) { events.add("complete"); }
            @Override public void onAdInit(AdsStatus adsStatus, String senseName) { events.add("init"); }
            @Override public void onAdError(AdsStatus adsStatus, String senseName, int code, String message, String adid) { events.add("error"); }
            @Override public ViewGroup loadCustomAdLayout() { return null; }
            @Override public void onCustomFail(String reason) { events.add("fail"); }
        });

        Xdgat.getInstance(activity).loadads(request);
        for (int i = 0; i < 10 && events.isEmpty(); i++) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }

        assertTrue(String.valueOf(request.getRequestAds()), request.getRequestAds().isEmpty());
        assertEquals(List.of("fail"), events);
    }
}

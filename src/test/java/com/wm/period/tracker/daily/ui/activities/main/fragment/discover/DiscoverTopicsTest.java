package com.wm.period.tracker.daily.ui.activities.main.fragment.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.dranorix.repository.ApiRepository;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.utils.Base64Codec;
import com.github.mitefen.utils.preference.AppPreferences;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Category;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.repository.ServiceLocator;
import com.wm.period.tracker.daily.repository.services.PinApi;
import com.wm.period.tracker.daily.testserver.LocalServer;
import com.wm.period.tracker.daily.ui.UiTestHost;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.video.PlayerService;
import com.wm.period.tracker.daily.ui.activities.video.VideoActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main ▸ Discover lists the topics stored in the TOPIC and CATEGORY tables, one section per
 * category (with the tables empty, it fills them from the topic server first); a free topic opens the player screen, a topic locked behind a rewarded ad asks the ad
 * dispatcher (which has no ad to give: the screen says so), and a sound topic for subscribers opens
 * the discover paywall.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTopicsTest {

    static final long FREE = 11L, LOCKED = 12L, SOUND = 21L;

    @Before
    public void setUp() {
        UiTestHost.start();
        DatabaseHolder.getInstance().getDaoSession().getCategoryDao().insertOrReplaceInTx(Arrays.asList(
                new Category(1L, 20, "Yoga &amp; stretching"),
                new Category(2L, 10, "Sleep sounds")));
        DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplaceInTx(Arrays.asList(
                topic(FREE, 1L, "Morning stretch", 1, 3),
                topic(LOCKED, 1L, "Hip opener", 2, 2),
                topic(SOUND, 2L, "Rain at night", 3, 1)));
    }

    @After
    public void tearDown() {
        DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
    }

    public static Topic topic(long id, long categoryId, String title, int unlockType, int sort) {
        return new Topic(id, categoryId, title, "Test author", title + " for the test", false, unlockType, sort,
                "between_period", "http://127.0.0.1:9/" + id + ".wav", "", "", "", "", false, "", true, false, 1, 0);
    }

    public static MainActivity openDiscover() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.discoverTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(main);
        return main;
    }

    public static void layout(MainActivity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 3000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The card of a topic in its section row, found the way a user sees it.
     */
    static View card(DiscoverFragment fragment, long topicId) {
        RecyclerView sections = fragment.topicRecyclerView;
        for (int i = 0; i < sections.getChildCount(); i++) {
            RecyclerView row = sections.getChildAt(i).findViewById(R.id.topic_recycler);
            if (row == null || row.getAdapter() == null) {
                continue;
            }
            List<Topic> topics = ((OneTopicAdapter) row.getAdapter()).getData();
            for (int p = 0; p < topics.size(); p++) {
                if (topics.get(p).getId() == topicId) {
                    return row.getLayoutManager().findViewByPosition(p);
                }
            }
        }
        return null;
    }

    @Test
    public void sectionsFollowTheCategoryTable() {
        MainActivity main = openDiscover();
        DiscoverFragment fragment = main.discoverFragment;
        assertNotNull(fragment);

        List<DiscoverSection> sections = fragment.topicAdapter.getData();
        assertEquals(2, sections.size());
        // Higher CategorySort first; topics by their Sort, highest first.
        assertEquals("Yoga &amp; stretching", sections.get(0).getTitle());
        assertEquals(Arrays.asList(FREE, LOCKED), ids(sections.get(0).getTopics()));
        assertEquals("Sleep sounds", sections.get(1).getTitle());
        assertEquals(Arrays.asList(SOUND), ids(sections.get(1).getTopics()));

        List<String> texts = new ArrayList<>();
        collectTexts(fragment.topicRecyclerView, texts);
        assertTrue(texts.toString(), texts.contains("Yoga & stretching"));
        assertTrue(texts.toString(), texts.contains("Sleep sounds"));
        assertNotNull(card(fragment, FREE));
        assertNotNull(card(fragment, SOUND));
    }

    @Test
    public void emptyTablesAreFilledFromTheTopicServer() throws Exception {
        DatabaseHolder.getInstance().getDaoSession().getTopicDao().deleteAll();
        DatabaseHolder.getInstance().getDaoSession().getCategoryDao().deleteAll();
        // The topic server (its address is hidden; the local server answers the request instead).
        LocalServer server = LocalServer.start().pointAppAtThis().answerOtherPaths("{\"status\":200,\"data\":["
                + "{\"itemId\":51,\"categoryId\":5,\"categoryName\":\"Breathing\",\"categorySort\":1,"
                + "\"title\":\"Box breathing\",\"author\":\"Test author\",\"description\":\"Four counts each\","
                + "\"unlockType\":\"1\",\"type\":\"1\",\"sort\":1,\"isNew\":1,\"label\":\"during_period\","
                + "\"videoUrl\":\"http://127.0.0.1:9/51.wav\",\"coverUrl\":\"\",\"backgroundUrl\":\"\",\"articleUrl\":\"\"}]}");
        try {
            ApiRepository.apiRetrofit = null;
            ServiceLocator.PrimaryServiceHolder.instance = (PinApi) ServiceLocator.getRemoteService(PinApi.class);
            MainActivity main = openDiscover();
            DiscoverFragment fragment = main.discoverFragment;
            for (int i = 0; i < 100 && fragment.topicAdapter.getData().isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, server.requests.size());
            assertEquals(1, DatabaseHolder.getInstance().getDaoSession().getCategoryDao().count());
            assertEquals("Box breathing", DatabaseHolder.getInstance().getDaoSession().getTopicDao().load(51L).getTitle());
            List<DiscoverSection> sections = fragment.topicAdapter.getData();
            assertEquals(1, sections.size());
            assertEquals("Breathing", sections.get(0).getTitle());
            assertEquals(Arrays.asList(51L), ids(sections.get(0).getTopics()));
        } finally {
            server.stop();
            System.clearProperty(ApiRepository.BASE_URL_PROPERTY);
            ApiRepository.apiRetrofit = null;
        }
    }

    @Test
    public void freeTopicOpensThePlayerScreen() {
        MainActivity main = openDiscover();
        card(main.discoverFragment, FREE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Long.valueOf(FREE), ((Topic) video.getSerializableExtra("key_topic")).getId());
    }

    @Test
    public void lockedTopicAsksForARewardedAd() throws Exception {
        // The rewarded placement as the ad config sync stores it: AdMob and MAX, both answering
        // "no fill" here.
        String messages = "{\"topicReward\":{\"dayMaxTimes\":5,\"intervalTimes\":0,\"firstTimes\":0,\"ads\":["
                + "{\"name\":0,\"type\":4,\"adid\":\"admob-rewarded\",\"namePercent\":50,\"typePercent\":100},"
                + "{\"name\":9,\"type\":4,\"adid\":\"max-rewarded\",\"namePercent\":50,\"typePercent\":100}]}}";
        AppPreferences preferences = AppPreferences.Companion.getInstance();
        preferences.setAdMessageJson(Base64Codec.Companion.encode(messages.getBytes(StandardCharsets.UTF_8)));
        // No shows counted yet today. (Unwritten values read as their hidden-string defaults, whose
        // stand-in tokens are no Base64.)
        preferences.setDayShowCountsJson("");
        preferences.setCachedConfigJson("");
        preferences.setLastSessionId("");
        preferences.setLastResetTime(AdPageManager.Companion.getDayStartMillis());
        MainActivity main = openDiscover();
        card(main.discoverFragment, LOCKED).performClick();
        // The dispatcher has no ad to give; the fragment tells the user and keeps the topic locked.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(main.getString(R.string.ad_unlock_toast), ShadowToast.getTextOfLatestToast());
        assertTrue(!DatabaseHolder.getInstance().getDaoSession().getTopicDao().load(LOCKED).getHasUnlock());
        // Playback was paused while the ad was asked for.
        Intent pause = shadowOf(main).getNextStartedService();
        assertEquals(PlayerService.class.getName(), pause.getComponent().getClassName());
        assertTrue(!pause.getBooleanExtra("key_is_play", true));
    }

    @Test
    public void soundTopicOpensTheDiscoverPaywall() {
        MainActivity main = openDiscover();
        card(main.discoverFragment, SOUND).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent paywall = shadowOf(main).getNextStartedActivity();
        assertTrue(paywall.getComponent().getClassName(),
                paywall.getComponent().getClassName().contains(".subscribe.discover.DiscoverSub"));
    }

    static List<Long> ids(List<Topic> topics) {
        List<Long> ids = new ArrayList<>();
        for (Topic topic : topics) {
            ids.add(topic.getId());
        }
        return ids;
    }

    static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }
}

package com.wm.period.tracker.daily.ui.activities.news;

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

import com.common.statistics.events.beans.NewsAdapterBeans;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.LocalHttpServer;
import com.wm.period.tracker.daily.ui.UiTestHost;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Me ▸ News: the headlines of an RSS feed served on 127.0.0.1, read by NewsDataHelper with Rome,
 * are listed (an entry without an image is left out, as the helper filters), and a headline opens
 * its article page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedScreenTest {

    private static final String FEED = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
            + "<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\">\n"
            + "<channel><title>Cycle Health Daily</title><link>http://127.0.0.1/</link><description>Test feed</description>\n"
            + "<item><title>Sleep and your cycle</title><link>http://127.0.0.1/sleep</link>"
            + "<description>How sleep changes across the month.</description><dc:creator>Ana Lee</dc:creator>"
            + "<dc:date>2024-03-10T08:00:00Z</dc:date><media:content url=\"http://127.0.0.1/sleep.png\" medium=\"image\"/></item>\n"
            + "<item><title>Iron-rich breakfasts</title><link>http://127.0.0.1/iron</link>"
            + "<description>Five breakfasts for period days.</description><dc:creator>Ben Ode</dc:creator>"
            + "<dc:date>2024-03-11T08:00:00Z</dc:date><media:content url=\"http://127.0.0.1/iron.png\" medium=\"image\"/></item>\n"
            + "<item><title>No picture here</title><link>http://127.0.0.1/none</link>"
            + "<description>Left out: it has no image.</description><dc:creator>Cy Dee</dc:creator>"
            + "<dc:date>2024-03-12T08:00:00Z</dc:date></item>\n"
            + "</channel></rss>\n";

    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        UiTestHost.start();
        server = new LocalHttpServer().serve("/feed.xml", "application/rss+xml",
                FEED.getBytes(StandardCharsets.UTF_8));
        // The feed address comes from the remote config (TranslateUpdate fills AppConfig2).
        AppConfig2.rssFeedUrl = server.url("/feed.xml");
    }

    @After
    public void tearDown() {
        AppConfig2.rssFeedUrl = "";
        server.close();
    }

    @Test
    public void newsScreenListsTheFeedItems() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.myTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.myLinearNews).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), opened.getComponent().getClassName());

        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, opened).setup().get();
        for (int i = 0; i < 100 && news.newsItems.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, news.newsItems.size());
        assertEquals("Sleep and your cycle", news.newsItems.get(0).getTitle());
        assertEquals("Cycle Health Daily", news.newsItems.get(0).getSource());
        assertEquals("Ana Lee", news.newsItems.get(0).getAuthor());
        assertEquals("http://127.0.0.1/sleep.png", news.newsItems.get(0).getUrlToImage());
        assertTrue(PrefsManager.getInstance().getString("key_news_result", "").contains("Iron-rich breakfasts"));

        RecyclerView list = news.findViewById(R.id.rv_news);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        assertTrue(texts.toString(), texts.contains("Sleep and your cycle"));
        assertTrue(texts.toString(), texts.contains("Iron-rich breakfasts"));
        assertTrue(texts.toString(), !texts.contains("No picture here"));

        list.getChildAt(0).findViewById(R.id.cv_container).performClick();
        Intent page = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsPageActivity.class.getName(), page.getComponent().getClassName());
        NewsAdapterBeans item = (NewsAdapterBeans) page.getSerializableExtra("data");
        assertNotNull(item);
        assertEquals("Sleep and your cycle", item.getTitle());

        NewsPageActivity article = Robolectric.buildActivity(NewsPageActivity.class, page).setup().get();
        assertEquals("Sleep and your cycle", ((TextView) article.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("by: Ana Lee", ((TextView) article.findViewById(R.id.tv_author)).getText().toString());
    }

    private static void collectTexts(View view, List<String> out) {
        if (view instanceof TextView) {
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

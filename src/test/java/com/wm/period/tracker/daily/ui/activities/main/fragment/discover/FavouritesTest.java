package com.wm.period.tracker.daily.ui.activities.main.fragment.discover;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Category;
import com.wm.period.tracker.daily.greendao.Topic;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.UiTestHost;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.video.VideoActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * A topic marked as favourite (IsLove 1 in the TOPIC table) is what Discover ▸ "My favorites"
 * shows; its card opens the player screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    @Before
    public void setUp() {
        UiTestHost.start();
        Topic loved = DiscoverTopicsTest.topic(31L, 1L, "Evening calm", 1, 2);
        loved.setIsLove(1);
        DatabaseHolder.getInstance().getDaoSession().getCategoryDao().insertOrReplace(new Category(1L, 1, "Relax"));
        DatabaseHolder.getInstance().getDaoSession().getTopicDao().insertOrReplaceInTx(Arrays.asList(
                loved, DiscoverTopicsTest.topic(32L, 1L, "Not loved", 1, 1)));
    }

    @After
    public void tearDown() {
        DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
    }

    /**
     * Taps the top banner page that shows the given picture.
     */
    public static void tapBanner(MainActivity main, int drawable) {
        DiscoverFragment fragment = main.discoverFragment;
        int real = -1;
        for (int i = 0; i < fragment.topBannerItems.size(); i++) {
            if (fragment.topBannerItems.get(i).getImageResources() == drawable) {
                real = i;
            }
        }
        // The banner loops: its first real page sits at position 1.
        fragment.topBanner.setCurrentItem(real + 1, false);
        DiscoverTopicsTest.layout(main);
        RecyclerView pages = (RecyclerView) fragment.topBanner.getViewPager2().getChildAt(0);
        View page = pages.getLayoutManager().findViewByPosition(real + 1);
        page.findViewById(R.id.banner_image).performClick();
    }

    @Test
    public void favouriteTopicShowsInMyFavorites() {
        MainActivity main = DiscoverTopicsTest.openDiscover();
        tapBanner(main, R.drawable.img_disc_favorites_two);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LoveActivity.class.getName(), opened.getComponent().getClassName());

        LoveActivity love = Robolectric.buildActivity(LoveActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, love.adapter.getData().size());
        assertEquals("Evening calm", love.adapter.getData().get(0).getTitle());

        RecyclerView grid = love.findViewById(R.id.rv_statuses);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(1, grid.getChildCount());
        grid.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent video = shadowOf(love).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Long.valueOf(31L), ((Topic) video.getSerializableExtra("key_topic")).getId());
    }
}

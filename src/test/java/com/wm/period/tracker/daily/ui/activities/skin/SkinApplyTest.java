package com.wm.period.tracker.daily.ui.activities.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.skin_libs.SkinManager;
import com.github.dranorix.repository.ApiRepository;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.LocalHttpServer;
import com.wm.period.tracker.daily.ui.activities.AfterSubActivity;
import com.wm.period.tracker.daily.ui.UiTestHost;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.main.fragment.discover.DiscoverTopicsTest;
import com.wm.period.tracker.daily.ui.activities.main.fragment.discover.FavouritesTest;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A skin package re-colours the screens that are open: one from the remote list, downloaded from
 * 127.0.0.1 and applied in Discover ▸ Themes (SkinActivity), and the crown skin that
 * AfterSubActivity applies from assets/crown.zip.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinApplyTest {

    @Before
    public void setUp() {
        UiTestHost.start();
    }

    @After
    public void tearDown() {
        SkinManager.getInstance().loadSkin("default_skin_path", null);
        AppConfig2.valueP = "";
        System.clearProperty(ApiRepository.BASE_URL_PROPERTY);
        DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
    }

    static byte[] skinPackage(String navBar, String title) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("res/values/colors.xml"));
            zip.write(("<resources><color name=\"skin_nav_bar_color\">" + navBar + "</color>"
                    + "<color name=\"skin_discover_title_color\">" + title + "</color></resources>")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /**
     * The Discover title, inflated through MainActivity's skin factory.
     */
    static TextView discoverTitle(MainActivity main) {
        return findText(main.discoverFragment.getView(), main.getString(R.string.discover_title));
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.call());
    }

    @Test
    public void downloadedSkinRecoloursTheOpenScreens() throws Exception {
        byte[] forest = skinPackage("#FF2E7D32", "#FF1B5E20");
        String md5 = new BigInteger(1, MessageDigest.getInstance("MD5").digest(forest)).toString(16);
        try (LocalHttpServer server = new LocalHttpServer().serve("/skins/forest.zip", "application/zip", forest)) {
            // Downloads name their whole URL; the download service is built on first use from this
            // base address (the app's own is hidden).
            System.setProperty(ApiRepository.BASE_URL_PROPERTY, server.url("/"));
            // The skin list comes from the remote config (TranslateUpdate fills AppConfig2).
            AppConfig2.valueP = "[{\"skinName\":\"Forest\",\"coverUrl\":\"\",\"skinDownloadUrl\":\""
                    + server.url("/skins/forest.zip") + "\",\"md5\":\"" + md5 + "\",\"size\":" + forest.length
                    + ",\"type\":0,\"sort\":50}]";

            MainActivity main = DiscoverTopicsTest.openDiscover();
            TextView title = discoverTitle(main);
            assertEquals(0xFF222222, title.getCurrentTextColor());

            FavouritesTest.tapBanner(main, R.drawable.img_disc_themes_two);
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(SkinActivity.class.getName(), opened.getComponent().getClassName());
            SkinActivity skins = Robolectric.buildActivity(SkinActivity.class, opened).setup().get();
            await(() -> skins.skinList.size() == 3);
            int forestRow = -1;
            for (int i = 0; i < skins.skinList.size(); i++) {
                if ("Forest".equals(skins.skinList.get(i).getSkinName())) {
                    forestRow = i;
                }
            }

            RecyclerView grid = skins.findViewById(R.id.recyclerview);
            grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 1080, 3000);
            View row = grid.getLayoutManager().findViewByPosition(forestRow);
            assertNotNull(row);
            row.findViewById(R.id.iv_download).performClick();
            await(() -> SkinManager.getInstance().isSkinEnabled());

            assertTrue(PrefsManager.getInstance().getString("key_skin", "").contains("Forest"));
            // Both open screens show the skin's colours.
            assertEquals(0xFF1B5E20, title.getCurrentTextColor());
            View header = (View) skins.findViewById(R.id.iv_back).getParent();
            assertEquals(0xFF2E7D32, ((ColorDrawable) header.getBackground()).getColor());
        }
    }

    @Test
    public void crownSkinAfterSubscribingRecoloursTheOpenScreens() throws Exception {
        MainActivity main = DiscoverTopicsTest.openDiscover();
        TextView title = discoverTitle(main);
        assertEquals(0xFF222222, title.getCurrentTextColor());

        Robolectric.buildActivity(AfterSubActivity.class).setup();
        await(() -> SkinManager.getInstance().isSkinEnabled());

        assertTrue(PrefsManager.getInstance().getString("key_skin", "").contains(main.getString(R.string.crown)));
        assertEquals(1, PrefsManager.getInstance().getInt("key_user_current_skin_type", 0));
        // assets/crown.zip: a gold title colour.
        assertEquals(0xFF7A5C00, title.getCurrentTextColor());
    }
}

package com.common.skin_libs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

import com.common.skin_libs.beans.SkinAttr;
import com.common.skin_libs.beans.attrs.SkinBackgroundAttr;
import com.common.skin_libs.listener.SkinLoadListener;
import com.common.skin_libs.utils.SkinAttrUtils;
import com.wm.period.tracker.daily.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * A skin package made here (a zip with res/values/colors.xml) is loaded through SkinManager and
 * re-colours a TextView created by SkinLayoutFactory. The view is created by calling the factory
 * as the inflater does for each tag, because ui.common.BaseActivity is not in the build yet.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loadedSkinRecoloursViewFromFactory() throws Exception {
        File skin = tmp.newFile("green.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(skin))) {
            zip.putNextEntry(new ZipEntry("res/values/colors.xml"));
            zip.write("<resources><color name=\"black\">#FF00FF00</color></resources>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinLayoutFactory factory = new SkinLayoutFactory(activity);
        // <TextView android:textColor="@android:color/black" app:skinTextColor="@android:color/black"/>
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.textColor, "@android:color/black")
                .addAttribute(R.attr.skinTextColor, "@android:color/black")
                .build();
        TextView textView = (TextView) factory.onCreateView(null, "TextView", activity, attrs);
        assertEquals(Color.BLACK, textView.getCurrentTextColor());

        SkinManager.getInstance().addListener(factory);
        final boolean[] loaded = new boolean[1];
        SkinManager.getInstance().loadSkin(skin.getAbsolutePath(), new SkinLoadListener() {
            @Override
            public void onSuccess() {
                loaded[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        assertTrue(loaded[0]);
        assertEquals(0xFF00FF00, textView.getCurrentTextColor());

        // Back to the default skin: the app's own colour returns.
        SkinManager.getInstance().loadSkin("default_skin_path", null);
        SkinManager.getInstance().removeListener(factory);
        assertEquals(Color.BLACK, textView.getCurrentTextColor());
    }

    @Test
    public void emptyColourInTheSkinIsSkipped() throws Exception {
        File skin = tmp.newFile("empty.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(skin))) {
            zip.putNextEntry(new ZipEntry("res/values/colors.xml"));
            zip.write("<resources><color name=\"white\"></color><color name=\"black\">#FF00FF00</color></resources>"
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        SkinManager.getInstance().loadSkin(skin.getAbsolutePath(), null);
        assertEquals(0xFF00FF00, SkinManager.getInstance().getColor("black", Color.BLACK));
        SkinManager.getInstance().loadSkin("default_skin_path", null);
    }

    @Test
    public void registeredAttributeKeepsEachViewsResource() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinAttrUtils.attrMap.put("skinCustomBackground", new SkinBackgroundAttr(activity));
        SkinAttr first = SkinAttrUtils.createAttr(activity, "skinCustomBackground", "color", "white", android.R.color.white, "color", "@android:color/white");
        SkinAttr second = SkinAttrUtils.createAttr(activity, "skinCustomBackground", "color", "black", android.R.color.black, "color", "@android:color/black");
        SkinAttrUtils.attrMap.clear();
        assertEquals("white", first.resName);
        assertEquals(android.R.color.black, second.resId);
    }
}

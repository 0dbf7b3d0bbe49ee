package com.github.dranorix.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.github.dranorix.TestMiddleConfig;
import com.github.dranorix.activity.BrowserActivity;
import com.github.dranorix.api.MiddleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A browser/open command routed by WebRouterManager opens BrowserActivity on its url, and a
 * common/closePage command from that page closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class WebRouterManagerTest {

    @Test
    public void routedUrlOpensBrowserActivity() {
        MiddleManager.getInstance().init(new TestMiddleConfig(RuntimeEnvironment.getApplication()));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        String page = "https://pages.example/offer?a=1";
        assertTrue(WebRouterManager.getInstance().getWebRouter()
                .executeCommand(host, "middle://browser/open?url=" + Uri.encode(page)));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(page, started.getStringExtra("key_url"));

        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, started).setup().get();
        assertFalse(browser.isFinishing());
        assertTrue(browser.url.startsWith(page + "&t="));
        assertTrue(WebRouterManager.getInstance().getWebRouter().executeCommand(browser, "middle://common/closePage"));
        assertTrue(browser.isFinishing());
        // Not a command of the router: nothing runs.
        assertFalse(WebRouterManager.getInstance().getWebRouter().executeCommand(browser, page));
    }
}

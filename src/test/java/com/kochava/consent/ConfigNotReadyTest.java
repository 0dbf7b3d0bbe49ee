package com.kochava.consent;

import static com.kochava.consent.ConsentTestSupport.auditQueue;
import static com.kochava.consent.ConsentTestSupport.controller;
import static com.kochava.consent.ConsentTestSupport.storedString;
import static com.kochava.consent.ConsentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.kochava.consent.usprivacy.UsPrivacyStringValue;
import com.kochava.core.job.internal.BaseJob;
import com.kochava.testserver.ConsentConfigServer;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.about.AboutPrivacyActivity;
import com.wm.period.tracker.daily.ui.activities.about.MenuAboutActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Without a reachable config server the config stays not ready: the About screen's CCPA entry opens
 * nothing and AboutPrivacyActivity finishes at once; a choice is still stored and queued, not sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigNotReadyTest {

    public static ConsentConfigServer server;
    public Application app;

    @BeforeClass
    public static void pointAtStoppedServer() throws Exception {
        // A port nothing listens on any more.
        server = ConsentConfigServer.start().pointConsentAtThis();
        server.stop();
    }

    @AfterClass
    public static void clearProperty() {
        System.clearProperty(ConsentConfigServer.CONFIG_URL_PROPERTY);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ConsentTestSupport.startFor(app);
    }

    @After
    public void tearDown() {
        ConsentTestSupport.reset();
    }

    @Test
    public void aboutShowsNoDialogAndChoiceStaysQueued() throws Exception {
        // The config job has made its first attempt; it failed and waits to retry.
        waitFor(() -> ((BaseJob) controller().startJob).getRunCount() > 0);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller().startJob.isStarted());
        assertFalse(ConsentSdk.getInstance().getConfig().isReady());

        MenuAboutActivity about = Robolectric.buildActivity(MenuAboutActivity.class).setup().get();
        about.findViewById(R.id.btnCcpa).performClick();
        assertNull(shadowOf(about).getNextStartedActivity());

        AboutPrivacyActivity privacy = Robolectric.buildActivity(AboutPrivacyActivity.class).setup().get();
        assertTrue(privacy.isFinishing());

        ConsentSdk.getInstance().getUsPrivacy().setOptOutSale(UsPrivacyStringValue.NO);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1-N-", storedString(app));
        assertEquals(1, auditQueue().length());
        assertEquals("1-N-", new JSONObject(auditQueue().get().toJson().toString()).getString("usp"));
        assertTrue(server.auditEntries.isEmpty());
    }
}

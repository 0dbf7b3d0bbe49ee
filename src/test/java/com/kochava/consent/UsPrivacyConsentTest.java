package com.kochava.consent;

import static com.kochava.consent.ConsentTestSupport.auditQueue;
import static com.kochava.consent.ConsentTestSupport.storedString;
import static com.kochava.consent.ConsentTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.kochava.consent.usprivacy.UsPrivacyImpl;
import com.kochava.consent.usprivacy.UsPrivacyStringValue;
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
 * With the local config server reachable: the US-privacy string is stored and read back, and the
 * choice made in AboutPrivacyActivity's dialog is stored and sent as an audit entry.
 */
@RunWith(RobolectricTestRunner.class)
public class UsPrivacyConsentTest {

    public static ConsentConfigServer server;
    public Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ConsentConfigServer.start().pointConsentAtThis();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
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
    public void usPrivacyStringIsStoredAndReadBack() {
        UsPrivacyImpl usPrivacy = (UsPrivacyImpl) ConsentSdk.getInstance().getUsPrivacy();
        assertEquals(UsPrivacyStringValue.NOT_APPLICABLE, usPrivacy.getOptOutSale());

        usPrivacy.setOptOutSale(UsPrivacyStringValue.YES);
        assertEquals("1-Y-", storedString(app));
        usPrivacy.setExplicitNoticeGiven(UsPrivacyStringValue.NO);
        assertEquals("1NY-", storedString(app));
        assertEquals("1NY-", usPrivacy.getUsPrivacyString());
        assertEquals(UsPrivacyStringValue.YES, usPrivacy.getOptOutSale());
    }

    @Test
    public void dialogChoiceIsStoredAndSentAsAuditEntry() throws Exception {
        waitFor(() -> ConsentSdk.getInstance().getConfig().isReady());
        assertTrue(ConsentSdk.getInstance().getConfig().isModeEnabled("ccpa"));
        JSONObject request = new JSONObject(server.configRequests.get(0));
        assertEquals(app.getPackageName(), request.getString("pkg"));
        assertTrue(request.getJSONObject("ids").has("kochava_device_id"));

        MenuAboutActivity about = Robolectric.buildActivity(MenuAboutActivity.class).setup().get();
        about.findViewById(R.id.btnCcpa).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(AboutPrivacyActivity.class.getName(), next.getComponent().getClassName());

        AboutPrivacyActivity privacy = Robolectric.buildActivity(AboutPrivacyActivity.class, next).setup().get();
        assertFalse(privacy.isFinishing());
        // Showing the dialog records the notice.
        assertEquals("1Y--", storedString(app));
        SwitchMaterial optOut = privacy.findViewById(com.kochava.consent.R.id.OooO0oo);
        optOut.setChecked(true);
        privacy.findViewById(com.kochava.consent.R.id.OooO0O0).performClick();

        assertTrue(privacy.isFinishing());
        assertEquals("1YY-", storedString(app));
        assertEquals(UsPrivacyStringValue.YES, ConsentSdk.getInstance().getUsPrivacy().getOptOutSale());
        // The queued entries go to the audit URL from the config, then leave the queue.
        waitFor(() -> server.auditEntries.stream().anyMatch(body -> body.contains("\"usp\":\"1YY-\"")) && auditQueue().length() == 0);
        JSONObject entry = new JSONObject(server.auditEntries.get(server.auditEntries.size() - 1));
        assertEquals("1YY-", entry.getString("usp"));
        assertEquals("Updated USP", entry.getString("text"));
        assertEquals("ccpa", entry.getJSONArray("modes").getString(0));
        assertEquals(0, auditQueue().length());
    }
}

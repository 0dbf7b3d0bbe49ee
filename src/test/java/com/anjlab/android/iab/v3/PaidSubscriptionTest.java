package com.anjlab.android.iab.v3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.subscribe.chat.ChatDialog;
import com.wm.period.tracker.daily.ui.activities.subscribe.chat.ChatSubActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

/**
 * The one place the billing stand-in answers paid: this test, in the stand-in's package, gives the
 * user the default yearly subscription. Billing then records the subscription, App.isPremium()
 * turns true, and the assistant opens its premium chat instead of the paywall.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidSubscriptionTest {

    @Before
    public void setUp() {
        BillingUtils.billingProcessor = null;
        BillingUtils.billingReady = false;
        BillingUtils.billingStates.clear();
        ProfileSettings.instance = null;
        PrefsManager.instance = null;
        ShadowChoreographer.setPaused(true);
    }

    @After
    public void tearDown() {
        BillingProcessor.ownedProductIds.clear();
    }

    static void idleFor(long millis) {
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void ownedSubscriptionOpensThePremiumChat() {
        assertFalse(App.isPremium());
        BillingProcessor.ownedProductIds.add(BillingUtils.getYearId());

        // Billing is bound at start, as StartActivity does.
        BillingUtils.initBillingDefault("", "", RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(App.isPremium());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatDialog.class).putExtra("key_user_status", 5);
        ChatDialog dialog = Robolectric.buildActivity(ChatDialog.class, open).setup().get();
        idleFor(3000);
        dialog.findViewById(R.id.btnContinue).performClick();
        idleFor(1500);

        Intent next = shadowOf(dialog).getNextStartedActivity();
        assertEquals(ChatSubActivity.class.getName(), next.getComponent().getClassName());
        ChatSubActivity chat = Robolectric.buildActivity(ChatSubActivity.class, next).setup().get();
        idleFor(2500);
        assertTrue(chat.displayedChats.size() > 1);
    }
}

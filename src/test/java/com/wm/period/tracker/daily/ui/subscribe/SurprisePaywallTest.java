package com.wm.period.tracker.daily.ui.subscribe;

import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.PAY_FAIL;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.click;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.idle;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.subscribe.surprise.SurprisePageActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.surprise.SurprisePayActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The gift offer of the day-3/day-7 notification: the gift page opens the pay page, whose button
 * buys the surprise yearly plan.
 */
@RunWith(RobolectricTestRunner.class)
public class SurprisePaywallTest {

    @Before
    public void setUp() {
        PaywallTestSupport.resetBilling();
    }

    @Test
    public void giftPageLeadsToThePayPageWhosePurchaseEndsUnpaid() {
        SurprisePageActivity gift = Robolectric.buildActivity(SurprisePageActivity.class).setup().get();
        click(gift, R.id.btnGet);
        Intent next = shadowOf(gift).getNextStartedActivity();
        assertEquals(SurprisePayActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(gift.isFinishing());

        SurprisePayActivity pay = Robolectric.buildActivity(SurprisePayActivity.class, next).setup().get();
        idle();
        assertTrue(BillingUtils.billingReady);

        click(pay, R.id.btnSubscribe);

        assertEquals(BillingUtils.getSurpriseYearId(), BillingUtils.currentProductId);
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(pay.isFinishing());
        assertFalse(App.isPremium());
    }
}

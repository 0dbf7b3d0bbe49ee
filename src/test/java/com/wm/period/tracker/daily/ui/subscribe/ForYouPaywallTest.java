package com.wm.period.tracker.daily.ui.subscribe;

import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.PAY_FAIL;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.click;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.idle;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.latestToast;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.subscribe.ForYouSubActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "for you" discount offer that Discover's header opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ForYouPaywallTest {

    @Before
    public void setUp() {
        PaywallTestSupport.resetBilling();
    }

    @Test
    public void offerShowsTheDiscountPriceAndStaysOpenWhenThePurchaseEndsUnpaid() {
        ForYouSubActivity page = Robolectric.buildActivity(ForYouSubActivity.class).setup().get();
        idle();

        assertEquals(BillingUtils.getDiscountPrice(), text(page, R.id.sub_price));
        assertEquals("Special offer: $16.99", text(page, R.id.sub_agreement_text));

        click(page, R.id.subscribe_button);

        assertEquals(BillingUtils.getDiscountId(), BillingUtils.currentProductId);
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(page.isFinishing());
        assertFalse(App.isPremium());

        // Restore finds nothing stored and says so.
        click(page, R.id.sub_restore);
        assertEquals("No subscription found.", latestToast());
        assertTrue(!page.isFinishing());
    }
}

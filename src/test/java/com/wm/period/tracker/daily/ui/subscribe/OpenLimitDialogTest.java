package com.wm.period.tracker.daily.ui.subscribe;

import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.PAY_FAIL;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.idle;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.latestToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.dialog.subscribe.OpenLimitDialog;
import com.wm.period.tracker.daily.ui.dialog.subscribe.OpenLimitDialog2;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch offers MainActivity shows pro users: each sells its discount plan.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenLimitDialogTest {

    @Before
    public void setUp() {
        PaywallTestSupport.resetBilling();
    }

    static void offerEndsUnpaid(Activity host, Dialog offer, String price, String productId) {
        offer.show();
        idle();
        assertEquals("Special offer: " + price, ((TextView) offer.findViewById(R.id.sub_dialog_price)).getText().toString());

        offer.findViewById(R.id.subscribe_button).performClick();
        idle();
        assertEquals(productId, BillingUtils.currentProductId);
        assertEquals(PAY_FAIL, latestToast());
        assertTrue(offer.isShowing());
        assertFalse(App.isPremium());

        offer.findViewById(R.id.btnClose).performClick();
        assertFalse(offer.isShowing());
    }

    @Test
    public void bothOffersShowTheirDiscountPriceAndEndUnpaid() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        offerEndsUnpaid(host, new OpenLimitDialog(host), BillingUtils.getDiscountPrice2(), BillingUtils.getDiscount2Id());
        offerEndsUnpaid(host, new OpenLimitDialog2(host), BillingUtils.getDiscountPrice3(), BillingUtils.getDiscount3Id());
    }
}

package com.wm.period.tracker.daily.ui.subscribe;

import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.PAY_FAIL;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.click;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.idle;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.latestToast;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.subscribe.discover.DiscoverSubActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.discover.DiscoverSubBActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The paywall of locked Discover topics, started as SubscribeNavigator.openDiscoverSub starts it
 * (A for most users, B for pro users, with the B page's exit offer).
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverPaywallTest {

    @Before
    public void setUp() {
        PaywallTestSupport.resetBilling();
    }

    static Intent intent(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("isFromWhere", "discover_sub");
    }

    @Test
    public void pageShowsDiscoverPricesAndStaysLockedWhenThePurchaseEndsUnpaid() {
        DiscoverSubActivity page = Robolectric.buildActivity(DiscoverSubActivity.class, intent(DiscoverSubActivity.class)).setup().get();
        idle();

        assertTrue(BillingUtils.billingReady);
        assertEquals("$9.99 / month", text(page, R.id.tv_pay_monthly_price));
        assertTrue(text(page, R.id.tv_pay_yearly_ori_price).contains(BillingUtils.getDiscoverYearPrice()));

        click(page, R.id.rrv_pay_continue);

        assertEquals(1, BillingUtils.billingStates.get(DiscoverSubActivity.class.getName()).state);
        assertEquals(BillingUtils.getDiscoverYearId(), BillingUtils.currentProductId);
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(page.isFinishing());
        assertFalse(App.isPremium());
    }

    @Test
    public void pageBOffersTheYearlyPlanOnceOnCloseThenLeaves() {
        DiscoverSubBActivity page = Robolectric.buildActivity(DiscoverSubBActivity.class, intent(DiscoverSubBActivity.class)).setup().get();
        idle();
        assertTrue(text(page, R.id.priceText).contains(BillingUtils.getDiscoverMonthPrice()));

        click(page, R.id.closeBt);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertTrue(((android.widget.TextView) offer.findViewById(R.id.sub_dialog_price)).getText().toString()
                .contains(BillingUtils.getDiscoverYearPrice()));

        offer.findViewById(R.id.subscribe_button).performClick();
        idle();
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(page.isFinishing());
        assertFalse(App.isPremium());

        page.onBackPressed();
        assertTrue(page.isFinishing());
    }
}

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
import android.widget.TextView;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.subscribe.skin.SkinSubActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.skin.SkinSubBActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The paywall of premium skins, started as SubscribeNavigator.openSkinSub starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinPaywallTest {

    @Before
    public void setUp() {
        PaywallTestSupport.resetBilling();
    }

    static Intent intent(Class<?> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page).putExtra("isFromWhere", "skin_sub");
    }

    @Test
    public void pageShowsSkinPricesAndStaysOpenWhenThePurchaseEndsUnpaid() {
        SkinSubActivity page = Robolectric.buildActivity(SkinSubActivity.class, intent(SkinSubActivity.class)).setup().get();
        idle();

        assertEquals("$9.99 / month", text(page, R.id.price_one_year));
        assertTrue(text(page, R.id.price_one_month_txt).contains(BillingUtils.getSkinYearPrice()));

        click(page, R.id.action_subscribe);

        assertEquals(BillingUtils.getSkinYearId(), BillingUtils.currentProductId);
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(page.isFinishing());
        assertFalse(App.isPremium());
    }

    @Test
    public void pageBShowsTheYearlyOfferOnCloseAndItsPurchaseEndsUnpaid() {
        SkinSubBActivity page = Robolectric.buildActivity(SkinSubBActivity.class, intent(SkinSubBActivity.class)).setup().get();
        idle();
        assertTrue(text(page, R.id.tvPrice).contains(BillingUtils.getSkinYearPrice()));

        click(page, R.id.btn_completed_close);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("$16.99 / year, cancel anytime",
                ((TextView) offer.findViewById(R.id.sub_dialog_price)).getText().toString());

        offer.findViewById(R.id.subscribe_button).performClick();
        idle();
        assertEquals(BillingUtils.getSkinYearId(), BillingUtils.currentProductId);
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(page.isFinishing());
        assertFalse(App.isPremium());
    }
}

package com.wm.period.tracker.daily.ui.subscribe;

import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.PAY_FAIL;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.click;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.idle;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.latestToast;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.SubscribeVideoActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.SubscribeVideoBActivity;
import com.wm.period.tracker.daily.utils.ProUtils;
import com.wm.period.tracker.daily.utils.SubscribeNavigator;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main paywall, opened through SubscribeNavigator.openSubscribeVideo as the guide's end opens it
 * (A for most users, B for pro users, with the B page's exit offer).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPaywallTest {

    @Before
    public void setUp() {
        PaywallTestSupport.resetBilling();
    }

    /**
     * Opens the paywall as the guide's end does and returns the intent it starts.
     */
    static Intent openFromGuideEnd() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SubscribeNavigator.openSubscribeVideo(host, true, "start_page", false);
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void paywallShowsBothPlansAndLeadsToMainWithoutAPurchase() {
        Intent next = openFromGuideEnd();
        assertEquals((ProUtils.isProUser2() ? SubscribeVideoBActivity.class : SubscribeVideoActivity.class).getName(),
                next.getComponent().getClassName());

        next.setClass(RuntimeEnvironment.getApplication(), SubscribeVideoActivity.class);
        SubscribeVideoActivity page = Robolectric.buildActivity(SubscribeVideoActivity.class, next).setup().get();
        idle();
        assertEquals(BillingUtils.getMonthPrice() + " / month", text(page, R.id.sub_month_price));
        assertEquals(BillingUtils.getYearPrice() + " / year", text(page, R.id.sub_year_price));

        click(page, R.id.subscribe_button);
        assertEquals(BillingUtils.getYearId(), BillingUtils.currentProductId);
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(page.isFinishing());
        assertFalse(App.isPremium());

        // Closing goes on to the main screen, as after the guide.
        click(page, R.id.sub_close_button);
        Intent main = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("key_has_show_sub", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void paywallBOffersTheYearlyPlanOnCloseAndItsPurchaseEndsUnpaid() {
        Intent next = openFromGuideEnd();
        next.setClass(RuntimeEnvironment.getApplication(), SubscribeVideoBActivity.class);
        SubscribeVideoBActivity page = Robolectric.buildActivity(SubscribeVideoBActivity.class, next).setup().get();
        idle();
        assertEquals(BillingUtils.getMonthPrice() + " / month", text(page, R.id.tvPlanOnePrice));

        click(page, R.id.btnClose);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals(BillingUtils.getYearPrice() + " / year, cancel anytime",
                ((TextView) offer.findViewById(R.id.sub_dialog_price)).getText().toString());

        offer.findViewById(R.id.subscribe_button).performClick();
        idle();
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(App.isPremium());

        // The offer's close leaves for the main screen.
        offer.findViewById(R.id.btnClose).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}

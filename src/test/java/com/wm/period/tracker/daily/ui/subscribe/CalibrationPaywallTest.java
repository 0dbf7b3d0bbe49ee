package com.wm.period.tracker.daily.ui.subscribe;

import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.PAY_FAIL;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.click;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.idle;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.latestToast;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.subscribe.calibration.CaliExportActivity;
import com.wm.period.tracker.daily.ui.activities.subscribe.calibration.CalibrationSubActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The countdown discount page the calibration report (CaliExportActivity) opens before it is
 * shared.
 */
@RunWith(RobolectricTestRunner.class)
public class CalibrationPaywallTest {

    @Before
    public void setUp() {
        PaywallTestSupport.resetBilling();
        DatabaseHolder.instance = null;
    }

    @After
    public void tearDown() {
        DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
    }

    @Test
    public void countdownPageShowsBothPricesAndStaysOpenWhenThePurchaseEndsUnpaid() {
        // The report's first send opens the countdown page.
        CaliExportActivity report = Robolectric.buildActivity(CaliExportActivity.class).setup().get();
        click(report, R.id.export_btn);
        Intent next = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(CalibrationSubActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<CalibrationSubActivity> controller = Robolectric.buildActivity(CalibrationSubActivity.class, next).setup();
        CalibrationSubActivity page = controller.get();
        idle();

        assertEquals(BillingUtils.getYearPrice(), text(page, R.id.original_price));
        assertEquals(BillingUtils.getDiscountPrice(), text(page, R.id.first_price));

        click(page, R.id.start_now_button);

        assertEquals(BillingUtils.getDiscountId(), BillingUtils.currentProductId);
        assertEquals(PAY_FAIL, latestToast());
        assertFalse(page.isFinishing());
        assertFalse(App.isPremium());
        // Stops the countdown thread.
        controller.destroy();
    }
}

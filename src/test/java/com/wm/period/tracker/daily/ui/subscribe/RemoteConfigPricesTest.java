package com.wm.period.tracker.daily.ui.subscribe;

import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.idle;
import static com.wm.period.tracker.daily.ui.subscribe.PaywallTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.util.Base64;

import com.common.core.utils.DesUtils;
import com.common.statistics.utils.SoundEffectCacheUtil;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.services.TranslateUpdate;
import com.wm.period.tracker.daily.ui.activities.subscribe.SubscribeVideoActivity;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * TranslateUpdate applies the server's config list to AppConfig2 and to the plans billing sells.
 * The list's key names are the DesUtils tokens of TranslateUpdate's constants, as the code looks
 * them up.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigPricesTest {

    @Before
    public void setUp() {
        PaywallTestSupport.resetBilling();
        TranslateUpdate.instance = null;
    }

    static String entry(String hiddenKey, String value) {
        return "{\"keyname\":\"" + DesUtils.getString(hiddenKey) + "\",\"keyvalue\":\"" + value + "\"}";
    }

    @Test
    public void cachedConfigAppliedAtStartSetsThePricesThePaywallShows() {
        String json = "[" + entry(TranslateUpdate.profileKey, "50,50") + ","
                + entry(TranslateUpdate.intConfigKey18, "1") + ","
                + entry(TranslateUpdate.yearMonthBillKey, "y_test,$24.99;m_test,$3.99") + "]";
        Context app = RuntimeEnvironment.getApplication();
        SoundEffectCacheUtil.setCache(Base64.encodeToString(json.getBytes(), Base64.NO_WRAP), app);

        TranslateUpdate.getInstance(app);

        assertEquals(1, AppConfig2.countH);
        assertEquals("y_test,$24.99;m_test,$3.99", AppConfig2.valueC);
        assertEquals("y_test", BillingUtils.getYearId());
        assertEquals("m_test", BillingUtils.getMonthId());

        SubscribeVideoActivity page = Robolectric.buildActivity(SubscribeVideoActivity.class).setup().get();
        idle();
        assertEquals("$3.99 / month", text(page, R.id.sub_month_price));
        assertEquals("$24.99 / year", text(page, R.id.sub_year_price));
    }
}

package com.wm.period.tracker.daily.ui.subscribe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What the paywall tests share: a fresh billing state for each test (BillingUtils keeps one
 * processor per process, bound to the first caller's source page), running the main looper, and
 * reading the screen.
 */
final class PaywallTestSupport {
    /**
     * The toast BillingUtils shows when the purchase flow ends without a purchase.
     */
    static final String PAY_FAIL = "Payment fail, please try again.";

    private PaywallTestSupport() {
    }

    static void resetBilling() {
        BillingUtils.billingProcessor = null;
        BillingUtils.billingReady = false;
        BillingUtils.billingStates.clear();
        BillingUtils.currentProductId = null;
        ProfileSettings.instance = null;
        PrefsManager.instance = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass in steps of 100 ms, so that messages posted with a delay while it runs are
     * delivered too.
     */
    static void idleFor(long millis) {
        idle();
        for (long step = 0; step < millis; step += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}

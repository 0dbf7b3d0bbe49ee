package com.wm.period.tracker.daily.ui.dialog.subscribe;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.wm.period.tracker.daily.utils.billing.BillingUtils;

/**
 * Offer MainActivity shows on launch to pro users without a subscription (shouldShowOpenLimit2).
 * It sells the second discount plan (profile_discount_3); otherwise it is OpenLimitDialog.
 */
public class OpenLimitDialog2 extends OpenLimitDialog {

    public OpenLimitDialog2(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    public String sourcePage() {
        return "open_limit2";
    }

    @Override
    public String price() {
        return BillingUtils.getDiscountPrice3();
    }

    @Override
    public void subscribe() {
        BillingUtils.subscribeDiscount3(activity);
    }
}

package com.wm.period.tracker.daily.ui.dialog.subscribe;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.common.statistics.utils.action.Action0;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;

/**
 * Offer MainActivity shows on launch to pro users without a subscription (shouldShowOpenLimit). It
 * sells the first discount plan (profile_discount_2). Billing is bound to the owner activity while
 * it shows and released when it closes.
 */
public class OpenLimitDialog extends Dialog {
    public Activity activity;
    public TextView priceText;

    public Action0 priceUpdater = this::updatePrice;
    public Action0 successAction = this::dismissIfSubscribed;

    public OpenLimitDialog(@NonNull Activity activity) {
        super(activity, org.apache.commons.R.style.CustomDialog);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_subscribe);
        priceText = findViewById(R.id.sub_dialog_price);
        priceText.setText(String.format(activity.getString(R.string.sub_discount_price), price()));
        findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        findViewById(R.id.subscribe_button).setOnClickListener(v -> onSubscribeClicked());
        setOnDismissListener(dialog -> BillingUtils.releaseActivity(activity));
    }

    @Override
    public void show() {
        super.show();
        BillingUtils.initBilling(sourcePage(), "b1", activity, priceUpdater, successAction);
    }

    /**
     * While billing is not ready it is started again and the tap ends with a toast, as on the
     * subscription pages.
     */
    private void onSubscribeClicked() {
        if (!BillingUtils.billingReady) {
            BillingUtils.initBilling(sourcePage(), "b1", activity, priceUpdater, successAction);
            Toast.makeText(getContext(), "Billing System is busy, Please wait a moment.", Toast.LENGTH_LONG).show();
            return;
        }
        subscribe();
    }

    /**
     * The plan this offer sells: its source page, price and purchase.
     */
    public String sourcePage() {
        return "open_limit";
    }

    public String price() {
        return BillingUtils.getDiscountPrice2();
    }

    public void subscribe() {
        BillingUtils.subscribeDiscount2(activity);
    }

    private void updatePrice() {
        if (!isShowing()) {
            return;
        }
        priceText.setText(String.format(activity.getString(R.string.sub_discount_price), price()));
    }

    private void dismissIfSubscribed() {
        if (App.isPremium()) {
            dismiss();
        }
    }
}

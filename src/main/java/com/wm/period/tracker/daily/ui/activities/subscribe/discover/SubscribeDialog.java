/*
 * A dialog offering the yearly subscription, configured through the nested Builder, which carries
 * the owner activity, variant tag, and purchase and close actions. show() registers the owner
 * activity with billing using the dialog's own price refresher and logs a display. Subscribing
 * buys the yearly plan, or re-initialises billing when it is not ready. Close and back run the
 * builder's close action when one is set and otherwise dismiss, and each dismissal releases
 * billing for the owner activity.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.discover;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.common.statistics.utils.action.Action0;
import com.common.statistics.views.RoundRelativeLayout;
import com.wm.period.tracker.daily.utils.DisplayUtils;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import org.apache.commons.R;

public class SubscribeDialog extends Dialog {

    /**
     * Static and overwritten by every Builder constructor, so all dialogs use the source of the
     * most recently created builder.
     */
    public static String sourceTag;
    public TextView priceText;
    public RoundRelativeLayout subscribeButton;
    public Activity ownerActivity;
    public Builder config;

    public Action0 priceRefresher = () -> refreshPrice();

    public TextView footerText;

    public ImageView closeButton;

    /**
     * Runs on every dismissal, whether from the close action, back or the owner's onDestroy;
     * release errors are printed so the dismissal still completes.
     */
    private void onDismiss(DialogInterface dialog) {
        try {
            BillingUtils.releaseActivity(ownerActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onCloseClicked(Builder config, View view) {
        if (Builder.getCloseAction(config) != null) {
            Builder.getCloseAction(config).call();
        } else {
            this.dismiss();
        }
    }

    private void onSubscribeClicked(Builder config, Activity ownerActivity, View view) {
        // When billing is not ready it re-initialises with the dialog's refresher and the
        // builder's purchase action, shows a busy toast and returns without buying or logging.
        if (!BillingUtils.billingReady) {
            BillingUtils.initBilling(sourceTag, Builder.getVariantTag(config), ownerActivity, priceRefresher, Builder.getPurchaseAction(config));
            this.showToast("Billing System is busy, Please wait a moment.");
            return;
        }
        this.purchase();
        EventLogger.logEvent("subscribe_page", sourceTag, Builder.getVariantTag(config), "interaction", "click");
    }

    /**
     * Updates the yearly price only while the dialog is showing, using the same format string as
     * bindViews.
     */
    private void refreshPrice() {
        if (!this.isShowing()) {
            return;
        }
        this.priceText.setText(String.format(this.ownerActivity.getString(2131886214), BillingUtils.getDiscoverYearPrice()));
    }

    public SubscribeDialog(@NonNull Activity activity, Builder config) {
        super(activity, R.style.CustomDialog);
        this.config = config;
        this.ownerActivity = activity;
        // requestWindowFeature has to come before setContentView, which is why the title is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131558546);
        bindViews(activity, config);
    }

    public final void bindViews(Activity activity, Builder config) {
        this.closeButton = findViewById(com.smaato.sdk.R.id.btnClose);

        subscribeButton = findViewById(2131362076);
        // Corner radius is 10 dp converted to pixels for the current display.
        subscribeButton.setRadius(DisplayUtils.dpToPx(activity, 10f));

        this.priceText = findViewById(2131362049);
        // Initial yearly price as known when the dialog is built; refreshPrice rewrites it after
        // show registers billing.
        this.priceText.setText(String.format(activity.getString(2131886214), BillingUtils.getDiscoverYearPrice()));

        this.footerText = findViewById(2131362178);

        this.closeButton.setOnClickListener(view -> onCloseClicked(config, view));
        this.subscribeButton.setOnClickListener(view -> onSubscribeClicked(config, activity, view));

        this.setOnDismissListener(this::onDismiss);
    }

    @Override
    public void onBackPressed() {
        // While AppConfig2.dialogBackLock is 1, back is ignored entirely.
        if (AppConfig2.dialogBackLock == 1) {
            return;
        }
        if (Builder.getCloseAction(this.config) != null) {
            Builder.getCloseAction(this.config).call();
        } else {
            this.dismiss();
        }
    }

    @Override
    public void show() {
        super.show();
        // super.show runs first so that isShowing is already true if billing reports a price,
        // which lets refreshPrice update the label.
        BillingUtils.initBilling(sourceTag, Builder.getVariantTag(this.config), this.ownerActivity, priceRefresher, Builder.getPurchaseAction(this.config));
        EventLogger.logEvent("subscribe_page", sourceTag, Builder.getVariantTag(this.config), "interaction", "display");
    }

    public final void purchase() {
        // Buys through the builder's activity, which build passes in as the owner activity too.
        BillingUtils.subscribeDiscoverYear(Builder.getActivity(this.config));
    }

    public final void showToast(String message) {
        Toast.makeText(this.getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * The getters are static and take the builder. The dialog keeps this builder and reads its
     * fields when needed, so setters called after build still take effect.
     */
    public static final class Builder {
        public Activity activity;
        public Action0 purchaseAction;
        public Action0 closeAction;
        public String variantTag;

        public Builder(Activity activity, String sourceTag) {
            this.activity = activity;
            // Writes the dialog class's static source tag, not a per-dialog value.
            SubscribeDialog.sourceTag = sourceTag;
        }

        public static Activity getActivity(Builder builder) {
            return builder.activity;
        }

        public static String getVariantTag(Builder builder) {
            return builder.variantTag;
        }

        public static Action0 getPurchaseAction(Builder builder) {
            return builder.purchaseAction;
        }

        public static Action0 getCloseAction(Builder builder) {
            return builder.closeAction;
        }

        public Builder withVariantTag(String tag) {
            this.variantTag = tag;
            return this;
        }

        public SubscribeDialog build() {
            return new SubscribeDialog(activity, this);
        }

        public Builder withCloseAction(Action0 action) {
            this.closeAction = action;
            return this;
        }

        public Builder withPurchaseAction(Action0 action) {
            this.purchaseAction = action;
            return this;
        }
    }
}

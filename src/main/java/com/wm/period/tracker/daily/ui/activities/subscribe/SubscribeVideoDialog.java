/*
 * Shows a retention dialog offering the yearly subscription on top of its owner activity. A
 * Builder collects the activity, product id and success and close actions, and build() passes
 * itself to the constructor, which inflates the layout and wires the buttons. show() displays the
 * dialog, initializes billing with the owner activity and this dialog's price updater, and logs a
 * display event. Subscribe starts a yearly purchase when billing is ready and otherwise restarts
 * billing and asks the user to wait; close and back run the close action or just dismiss. Any
 * dismissal releases the owner activity from billing, and the source page lives in a static field
 * written by each Builder.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe;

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

public class SubscribeVideoDialog extends Dialog {

    /**
     * Read only through the Builder's static getters.
     */
    public Builder builder;
    public Activity ownerActivity;
    // Source page, set by the Builder and shared by all instances
    public static String sourceFrom;

    public ImageView closeButton;
    public RoundRelativeLayout subscribeButton;
    public TextView priceText;
    public TextView titleText;

    /**
     * Passed to billing from show() and the subscribe retry; refreshes the price only while the
     * dialog is showing.
     */
    public Action0 priceUpdater = this::updatePrice;

    public SubscribeVideoDialog(@NonNull Activity context, Builder builder) {
        super(context, R.style.CustomDialog);
        this.builder = builder;
        this.ownerActivity = context;
        // The no-title feature must be requested before setContentView adds content to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131558546);
        initViews(ownerActivity, builder);
    }

    public final void initViews(Activity activity, Builder builder) {

        closeButton = findViewById(com.smaato.sdk.R.id.btnClose);
        subscribeButton = findViewById(2131362076);
        // The button's corner radius is 10 dp converted to pixels for this activity's display.
        subscribeButton.setRadius(DisplayUtils.dpToPx(activity, 10));
        priceText = findViewById(2131362049);
        // Filled with the current yearly price; updatePrice replaces it once billing reports
        // prices.
        priceText.setText(String.format(activity.getString(2131886214), BillingUtils.getYearPrice()));
        titleText = findViewById(2131362178);

        closeButton.setOnClickListener(v -> onCloseClicked(builder, v));
        subscribeButton.setOnClickListener(v -> onSubscribeClicked(builder, activity, v));
        this.setOnDismissListener(dialog -> onDialogDismissed(dialog));
    }

    private void updatePrice() {
        if (!isShowing()) {
            return;
        }
        priceText.setText(String.format(ownerActivity.getString(2131886214), BillingUtils.getYearPrice()));
    }

    @Override
    public void onBackPressed() {
        // When AppConfig2.dialogBackLock equals 1 back presses are ignored; otherwise back behaves
        // exactly like the close button.
        if (AppConfig2.dialogBackLock==1) {
            return;
        }

        if (Builder.getCloseAction(builder) != null) {
            Builder.getCloseAction(builder).call();
        } else {
            dismiss();
        }
    }

    private void onCloseClicked(Builder builder, View v) {
        if (Builder.getCloseAction(builder) != null) {
            Builder.getCloseAction(builder).call();
        } else {
            dismiss();
        }
    }

    /**
     * Without ready billing it restarts billing, toasts and returns early, so the click event is
     * logged only when a purchase starts.
     */
    private void onSubscribeClicked(Builder builder, Activity activity, View v) {
        if (BillingUtils.billingReady) {
            startPurchase();
        } else {
            BillingUtils.initBilling(sourceFrom, Builder.getProductId(builder), activity, priceUpdater, Builder.getSuccessAction(builder));
            showToast("Billing System is busy, Please wait a moment.");
            return;
        }

        EventLogger.logEvent("subscribe_page", sourceFrom, Builder.getProductId(builder), "interaction", "click");
    }

    /**
     * Runs on every dismissal, whether from the close action, back or the owner's onDestroy.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        try {
            BillingUtils.releaseActivity(ownerActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        // Billing starts after the dialog is visible, so updatePrice's isShowing check passes when
        // prices arrive.
        BillingUtils.initBilling(sourceFrom, Builder.getProductId(builder), ownerActivity, priceUpdater, Builder.getSuccessAction(builder));
        EventLogger.logEvent("subscribe_page", sourceFrom, Builder.getProductId(builder), "interaction", "display");
    }

    public final void startPurchase() {
        // Buys on the Builder's activity, the same activity build() passed as owner.
        BillingUtils.subscribeYear(Builder.getActivity(builder));
    }

    public final void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static final class Builder {
        public Activity activity;
        public Action0 successAction;
        public Action0 closeAction;
        public String productId;

        public static Activity getActivity(Builder builder) {
            return builder.activity;
        }

        public static String getProductId(Builder builder) {
            return builder.productId;
        }

        public static Action0 getSuccessAction(Builder builder) {
            return builder.successAction;
        }

        public static Action0 getCloseAction(Builder builder) {
            return builder.closeAction;
        }

        /**
         * Writing the static sourceFrom here makes the value visible to every dialog instance.
         */
        public Builder(Activity activity, String mKey_isFrom_where) {
            this.activity = activity;
            sourceFrom = mKey_isFrom_where;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setCloseAction(Action0 action0) {
            closeAction = action0;
            return this;
        }

        public Builder setSuccessAction(Action0 action0) {
            successAction = action0;
            return this;
        }

        public SubscribeVideoDialog build() {
            return new SubscribeVideoDialog(activity, this);
        }

    }
}

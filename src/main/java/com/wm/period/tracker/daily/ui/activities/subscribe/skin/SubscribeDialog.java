/*
 * Shows a one-year subscription offer as a dialog configured by its nested builder. The builder
 * holds the host activity, the variant tag and the success and close callbacks. Its constructor
 * writes the page source into a static field shared by every dialog. show() starts billing with
 * this dialog's price refresh and logs a display event. The subscribe button buys the year
 * product, or re-inits billing when billing is not ready. Close and back run the close callback or
 * dismiss the dialog, and any dismissal releases billing from the activity.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.skin;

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
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

public class SubscribeDialog extends Dialog {
    public Action0 priceRefreshAction;
    public SubscribeDialogBuilder builder;
    /**
     * Static, so each new builder overwrites it, and every dialog logs and inits billing with the
     * most recently given source.
     */
    public static String pageSource;
    public Activity activity;

    public ImageView closeButton;
    public RoundRelativeLayout subscribeButton;
    public TextView trialText;
    public TextView priceText;

    public SubscribeDialog(@NonNull Activity activity, SubscribeDialogBuilder builder) {
        super(activity, org.apache.commons.R.style.CustomDialog);
        // Bound before initViews and handed to initBilling from show() and from the subscribe
        // click, so billing can refresh the price text.
        priceRefreshAction = this::refreshPrice;
        this.builder = builder;
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_subscribe);
        initViews(activity, builder);
    }

    public final void initViews(Activity activity, SubscribeDialogBuilder builder) {
        closeButton = findViewById(com.smaato.sdk.R.id.btnClose);
        subscribeButton = findViewById(R.id.subscribe_button);
        subscribeButton.setRadius(DisplayUtils.dpToPx(activity, 10.0f));
        priceText = findViewById(2131362049);
        // Starts with the year price currently known to BillingUtils.
        priceText.setText(String.format(activity.getString(R.string.subscribe_price_one_year),
                BillingUtils.getSkinYearPrice()));
        trialText = findViewById(2131362178);
        closeButton.setOnClickListener(view -> onCloseClick(builder, view));
        subscribeButton.setOnClickListener(view -> onSubscribeClick(builder, activity, view));
        setOnDismissListener(di -> onDismiss(di));
    }

    /**
     * Runs for every dismissal, whether it comes from the close button, back or the host, so
     * billing lets go of the activity each time.
     */
    private void onDismiss(DialogInterface dis) {
        try {
            BillingUtils.releaseActivity(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity supplies a close callback that finishes the page; without one the dialog only
     * dismisses itself.
     */
    private void onCloseClick(SubscribeDialogBuilder builder, View view) {
        if (SubscribeDialogBuilder.getCloseCallback(builder) != null) {
            SubscribeDialogBuilder.getCloseCallback(builder).call();
        } else {
            dismiss();
        }
    }

    /**
     * If billing is not ready it is re-initialised and a toast is shown, returning before the
     * click event is logged. The click is logged only when a purchase has actually started.
     */
    private void onSubscribeClick(SubscribeDialogBuilder builder, Activity activity, View view) {
        if (!BillingUtils.billingReady) {
            BillingUtils.initBilling(pageSource, SubscribeDialogBuilder.getVariantTag(builder),
                    activity, priceRefreshAction, SubscribeDialogBuilder.getSuccessCallback(builder));
            showToast("Billing System is busy, Please wait a moment.");
            return;
        } else {
            purchase();
        }
        EventLogger.logEvent("subscribe_page", pageSource,
                SubscribeDialogBuilder.getVariantTag(builder), "interaction", "click");
    }

    @Override
    public void onBackPressed() {
        // When AppConfig2.dialogBackLock equals 1, back does nothing.
        if (AppConfig2.dialogBackLock == 1){
            return;
        }
        if (SubscribeDialogBuilder.getCloseCallback(builder) != null) {
            SubscribeDialogBuilder.getCloseCallback(builder).call();
        } else {
            dismiss();
        }
    }

    @Override
    public void show() {
        // super.show() runs first so that isShowing() is true and refreshPrice does not skip a
        // price update that arrives during initBilling.
        super.show();
        BillingUtils.initBilling(pageSource, SubscribeDialogBuilder.getVariantTag(builder),
                activity, priceRefreshAction, SubscribeDialogBuilder.getSuccessCallback(builder));
        EventLogger.logEvent("subscribe_page", pageSource, SubscribeDialogBuilder.getVariantTag(builder),
                "interaction", "display");
    }

    /**
     * Buys the year subscription on the builder's activity, not on the dialog's own context.
     */
    public final void purchase() {
        BillingUtils.subscribeSkinYear(SubscribeDialogBuilder.getActivity(builder));
    }

    private void refreshPrice() {
        // Skips updates while the dialog is hidden, e.g. when billing answers after a dismissal.
        if (!isShowing()) {
            return;
        }
        priceText.setText(String.format(activity.getString(R.string.subscribe_price_one_year), BillingUtils.getSkinYearPrice()));
    }

    public final void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /**
     * The dialog keeps a reference to this builder and reads its tag and callbacks through the
     * static getters when it is shown or clicked, not at construction.
     */
    public static final class SubscribeDialogBuilder {
        public Activity activity;
        public Action0 successCallback;
        public Action0 closeCallback;
        public String variantTag;

        public SubscribeDialogBuilder(Activity activity, String source) {
            this.activity = activity;
            SubscribeDialog.pageSource = source;
        }

        public static Activity getActivity(SubscribeDialogBuilder builder) {
            return builder.activity;
        }

        public static String getVariantTag(SubscribeDialogBuilder builder) {
            return builder.variantTag;
        }

        public static Action0 getSuccessCallback(SubscribeDialogBuilder builder) {
            return builder.successCallback;
        }

        public static Action0 getCloseCallback(SubscribeDialogBuilder builder) {
            return builder.closeCallback;
        }

        public SubscribeDialogBuilder setVariantTag(String tag) {
            variantTag = tag;
            return this;
        }

        /**
         * Constructing the dialog inflates its layout and reads prices right away, so the activity
         * must be able to host a dialog at that point.
         */
        public SubscribeDialog build() {
            return new SubscribeDialog(activity, this);
        }

        public SubscribeDialogBuilder setCloseCallback(Action0 action) {
            closeCallback = action;
            return this;
        }

        public SubscribeDialogBuilder setSuccessCallback(Action0 action) {
            successCallback = action;
            return this;
        }
    }
}

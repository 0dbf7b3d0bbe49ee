/*
 * Shows a discounted subscription offer. initView looks up the views, fills both price labels from
 * BillingUtils.getDiscountPrice, and starts billing with the tag "b1" for pro users or "a1" for
 * others, passing refreshCallback and successCallback. refreshCallback redraws the price labels
 * when it is invoked. successCallback closes the screen with a toast when the stored subscription
 * status equals 3. The purchase button starts the discount purchase, or re-runs initBilling and
 * asks the user to wait when billing is not ready yet. Non-pro users also get the restore,
 * cancel/refund, terms and privacy links; pro users have those hidden and unbound.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.statistics.utils.UserManager;
import com.common.statistics.utils.action.Action0;
import com.smaato.sdk.R;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.StatusBarUtils;

public class ForYouSubActivity extends BaseActivity {

    public TextView tvPrice;
    public TextView discountText;
    public TextView restoreText;
    public TextView cancelRefundText;
    public TextView termsText;
    public TextView privacyText;
    public ImageView closeButton;
    public View purchaseButton;
    public RelativeLayout offerLayout;

    /**
     * Passed to initBilling as the success action. It closes the screen only when the stored
     * subscription status is 3, so a callback with any other status leaves the offer open.
     */
    public Action0 successCallback = this::finishIfPro;
    /**
     * Passed to initBilling so billing can redraw the prices after initView has drawn the first
     * text.
     */
    public Action0 refreshCallback = this::refreshPriceText;

    private void refreshPriceText() {
        // The billing callback can arrive after the activity is destroyed, when there are no live
        // views to update.
        if (this.isDestroyed()) {
            return;
        }
        discountText.setText(String.format(getString(2131886283), BillingUtils.getDiscountPrice()));
        tvPrice.setText(BillingUtils.getDiscountPrice());
    }

    private void finishIfPro() {
        // Status 3 means the subscription is active
        if (ProfileSettings.getInstance().getSubStatus().longValue() == 3L) {
            Toast.makeText(ForYouSubActivity.this, getResources().getString(2131887028), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private void onPurchaseClicked(View view) {
        // When billing is not ready, this click only restarts initialization with the same tag
        // rule as initView and asks the user to retry. The purchase is not queued, so a second tap
        // is needed.
        if (!BillingUtils.billingReady) {
            if (UserManager.getInstance().isProUser()) {
                BillingUtils.initBilling("discover_foryou_sub", "b1", ForYouSubActivity.this, refreshCallback, successCallback);
            } else {
                BillingUtils.initBilling("discover_foryou_sub", "a1", ForYouSubActivity.this, refreshCallback, successCallback);
            }
            showToast("Billing System is busy, Please wait a moment.");
            return;
        }
        BillingUtils.subscribeDiscount(ForYouSubActivity.this);
    }

    private void onRestoreClicked(View view) {
        if (ProfileSettings.getInstance().getSubStatus().longValue() == 3L) {
            showToast(getResources().getString(2131887028));
            // The finish is delayed by 2000 ms so the toast is seen before the screen closes;
            // FinishTask holds the activity until then.
            App.postMainDelayed(new FinishTask(ForYouSubActivity.this), 2000L);
        } else {
            // Any status other than 3 shows the not-restored message and keeps the screen open.
            showToast(getResources().getString(2131887029));
        }
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.applyStatusBar(this, Color.WHITE, true);
    }

    @Override
    public void initView() {
        closeButton = (ImageView) findViewById(R.id.btnClose);
        tvPrice = (TextView) findViewById(2131362893);
        purchaseButton = findViewById(2131362076);
        discountText = (TextView) findViewById(2131362164);
        offerLayout = (RelativeLayout) findViewById(2131362052);
        restoreText = (TextView) findViewById(2131362163);
        cancelRefundText = (TextView) findViewById(2131362205);
        termsText = (TextView) findViewById(2131363156);
        privacyText = (TextView) findViewById(2131362894);
        // Fills the labels with whatever discount price BillingUtils holds now; refreshPriceText
        // rewrites the same two labels later.
        discountText.setText(String.format(getString(2131886283), BillingUtils.getDiscountPrice()));
        tvPrice.setText(BillingUtils.getDiscountPrice());
        // Pro users see only the price, purchase and close controls. The offer block and links are
        // hidden and bindClickListeners is skipped, so the restore, terms, privacy and cancel
        // views get no listeners.
        if (UserManager.getInstance().isProUser()) {
            discountText.setVisibility(View.GONE);
            offerLayout.setVisibility(View.GONE);
            restoreText.setVisibility(View.GONE);
        } else {
            discountText.setVisibility(View.VISIBLE);
            offerLayout.setVisibility(View.VISIBLE);
            restoreText.setVisibility(View.VISIBLE);
            bindClickListeners();
        }

        // Purchase and close are bound for every user, whatever the pro state.
        purchaseButton.setOnClickListener(this::onPurchaseClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
        // Pro and non-pro users start billing under different tags, "b1" and "a1";
        // onPurchaseClicked repeats the same choice.
        if (UserManager.getInstance().isProUser()) {
            BillingUtils.initBilling("discover_foryou_sub", "b1", ForYouSubActivity.this, refreshCallback, successCallback);
        } else {
            BillingUtils.initBilling("discover_foryou_sub", "a1", ForYouSubActivity.this, refreshCallback, successCallback);
        }
    }

    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void bindClickListeners() {
        cancelRefundText.setOnClickListener(this::onCancelRefundClicked);
        privacyText.setOnClickListener(this::onPrivacyClicked);
        termsText.setOnClickListener(this::onTermsClicked);
        restoreText.setOnClickListener(this::onRestoreClicked);
    }

    private void onCancelRefundClicked(View view) {
        openUrl("https://subscription-help.example/");
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private void onTermsClicked(View view) {
        openUrl(getResources().getString(2131887045));
    }

    private void onPrivacyClicked(View view) {
        openUrl(getResources().getString(2131886785));
    }

    @Override
    public int getLayoutId() {
        return 2131558562;
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}

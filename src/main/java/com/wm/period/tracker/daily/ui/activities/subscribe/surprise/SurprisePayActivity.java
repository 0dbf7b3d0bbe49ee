/*
 * Runs the subscription offer page that SurprisePageActivity opens. initView picks a style code
 * from the user's pro status and uses it both to start billing through BillingUtils and to tag
 * analytics events, handing BillingUtils the finishAction callback. A subscribe tap buys only when
 * BillingUtils.billingReady is set; otherwise billing is started again and a toast asks the user
 * to wait. onDestroy detaches this activity from BillingUtils.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.surprise;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.common.statistics.utils.UserManager;
import com.common.statistics.utils.action.Action0;
import com.smaato.sdk.R;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.DisplayUtils;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

public class SurprisePayActivity extends BaseActivity {

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFEBEB"), true);
    }

    @Override
    public void initView() {
        // Pro users get "b1" and everyone else "a1"; the subscribe listener captures this value,
        // so clicks are logged and billed with the style chosen here.
        String subStyle = UserManager.getInstance().isProUser() ? "b1" : "a1";

        LottieAnimationView lavItemAnim = findViewById(R.id.lav_item_anim);
        View btnClose = findViewById(R.id.btnClose);
        View btnGet = findViewById(R.id.btnSubscribe);

        btnClose.setOnClickListener(this::onCloseClick);
        btnGet.setOnTouchListener(new PressScaleTouchListener());
        btnGet.setOnClickListener((btn) -> this.onSubscribeClick(subStyle, btn));


        int screenWidth = DisplayUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lavItemAnim.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (456F * screenWidth / 412);
        lavItemAnim.setLayoutParams(layoutParams);

        // onPriceLoaded has an empty body, so only finishAction gives this call any effect on the
        // page.
        BillingUtils.initBilling("gift_notification_sub", subStyle, this,
                SurprisePayActivity::onPriceLoaded, this.finishAction);
        EventLogger.logEvent("subscribe_page", "gift_notification_sub", subStyle, "interaction", "display");
        EventLogger.logEvent("normal_page", "gift_notification", "subscribe_page", "interaction", "display");
    }

    public static void onPriceLoaded() {
    }

    private void onSubscribeClick(String subStyle, View view) {
        // When billing is not ready no purchase is attempted; the user has to tap again once
        // initialization has finished.
        if (!BillingUtils.billingReady) {
            BillingUtils.initBilling("gift_notification_sub", subStyle, this, SurprisePayActivity::onBillingSuccess, this.finishAction);
            showToast("Billing System is busy, Please wait a moment.");
            return;
        }
        EventLogger.logEvent("subscribe_page", "gift_notification_sub", subStyle, "interaction", "click");
        EventLogger.logEvent("normal_page", "gift_notification", "subscribe_page_sub", "interaction", "click");
        BillingUtils.subscribeSurpriseYear(this);
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Exceptions from the release are caught and printed, so they cannot escape onDestroy
        // after super.onDestroy has already run.
        try {
            BillingUtils.releaseActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Kept as a field so the same Action0 instance is passed to both initBilling calls.
     */
    public Action0 finishAction = this::finishIfSubscribed;

    // 订阅状态为 3 时提示并关闭页面
    private void finishIfSubscribed() {
        // The status is read from ProfileSettings at call time rather than passed in, and any
        // value other than 3 leaves the page open without feedback.
        if (ProfileSettings.getInstance().getSubStatus().longValue() == 3L) {
            Toast.makeText(
                    SurprisePayActivity.this, getResources().getString(R.string.purchase_success), Toast.LENGTH_SHORT
            ).show();
            finish();
        }
    }

    public static void onBillingSuccess() {
    }

    /**
     * Uses LENGTH_LONG, unlike the short purchase-success toast, and shows whatever text the
     * caller passes.
     */
    public final void showToast(String billing_system_is_busy) {
        Toast.makeText(this, billing_system_is_busy, Toast.LENGTH_LONG).show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_surprice_pay;
    }
}

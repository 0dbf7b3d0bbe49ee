/*
 * Runs a subscription offer page with a running countdown and the yearly and discount prices from
 * BillingUtils. A thread started in initView counts minutes, seconds and centiseconds down from
 * 10:00:00 under the activity's lock and sends message 1 on each tick. uiHandler reads the same
 * fields under that lock and writes them into three TextViews. initBilling is given two callbacks,
 * one to rewrite the prices and one to close the page for premium users. The subscribe button
 * starts the discount purchase once billing reports ready, and onDestroy interrupts the thread and
 * releases billing.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.calibration;

import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.common.statistics.utils.UserManager;
import com.common.statistics.utils.action.Action0;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

public class CalibrationSubActivity extends BaseActivity  {

    /**
     * Shared between the countdown thread and uiHandler; both access them inside synchronized
     * blocks on this activity.
     */
    public int minutes = 10;
    public int seconds = 00;
    public int centiseconds=00;

    public TextView minutesView;
    public TextView secondsView;
    public TextView centisecondsView;


    public Thread countdownThread;

    public TextView priceView;
    public TextView originalPriceView;
    public TextView subscribeButton;
    public TextView closeButton;

    /**
     * Created during field initialization on the thread constructing the activity, so ticks are
     * handled on that thread's looper. Returning false lets Handler's own handleMessage run as
     * well.
     */
    public Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {

            if (msg.what == 1) {
                synchronized (CalibrationSubActivity.this) {
                    minutesView.setText(formatTwoDigits(minutes));
                    secondsView.setText(formatTwoDigits(seconds));
                    centisecondsView.setText(formatTwoDigits(centiseconds));
                }

            }
            return false;
        }
    });

    // Counts down in steps of 10 ms and posts each tick to the UI handler.
    private void runCountdown() {
        while (minutes >= 0) {
            // Exits once all three reach zero; this check, not the minutes >= 0 condition, ends a
            // normal run.
            if (minutes <= 0 && seconds <= 0 && centiseconds <= 0) {

                break;
            }

            // Borrows from minutes when seconds and centiseconds are both zero, then from seconds
            // when centiseconds is zero. From 10:00:00 the first pass sets seconds 60 and minutes
            // 9, then seconds 59 and centiseconds 99, and the decrement below shows 09:59:98.
            synchronized (this) {
                if (seconds <= 0 && centiseconds<= 0) {
                    seconds = 60;
                    minutes--;
                }
                if (centiseconds <= 0){
                    seconds--;
                    centiseconds = 99;
                }
            }

            try {
                synchronized (this) {
                    centiseconds--;
                }

                uiHandler.sendEmptyMessage(1);
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }
        }

        // Reached only by the normal exit; the interrupted path returns above and leaves the
        // fields as they were.
        minutes = 0;
        seconds = 0;
        centiseconds = 0;
    }

    /**
     * Passed to BillingUtils.initBilling as callbacks; when and on which thread they run is up to
     * BillingUtils.
     */
    public Action0 refreshPricesAction = () -> refreshPrices();
    public Action0 finishIfProAction = () -> finishIfPro();


    private void refreshPrices() {
        originalPriceView.setText(BillingUtils.getYearPrice());
        priceView.setText(BillingUtils.getDiscountPrice());
    }

    private void finishIfPro() {
        if (App.isPremium()) {
            Toast.makeText(this, getString(R.string.subscribe_already_pro), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void initView() {
        // "b1" when UserManager reports a pro user, "a1" otherwise; the code goes to initBilling
        // and to the display and click logging.
        String subCode;
        if (UserManager.getInstance().isProUser()) {
            subCode = "b1";

        } else {
            subCode = "a1";
        }

        minutesView = findViewById(R.id.tv_minute);
        secondsView = findViewById(R.id.tv_second);
        centisecondsView = findViewById(R.id.tv_centisecond);
        priceView = findViewById(R.id.first_price);
        originalPriceView = findViewById(R.id.original_price);
        subscribeButton = findViewById(R.id.start_now_button);
        closeButton = findViewById(R.id.close_button);

        // setFlags replaces the paint's whole flag set with strike-through here, and with
        // underline below, rather than adding to it.
        originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        closeButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // Shows whatever BillingUtils holds now; refreshPricesAction rewrites both labels when it
        // is invoked.
        originalPriceView.setText(BillingUtils.getYearPrice());
        priceView.setText(BillingUtils.getDiscountPrice());
        countdownThread = new Thread(() -> runCountdown());
        countdownThread.start();

        BillingUtils.initBilling("calibration_page_sub", subCode, this, refreshPricesAction,finishIfProAction);

        subscribeButton.setOnTouchListener(new PressScaleTouchListener());
        subscribeButton.setOnClickListener(v -> onSubscribeClicked(subCode, v));

        closeButton.setOnClickListener(this::onCloseClicked);

        EventLogger.logEvent("subscribe_page", "calibration_page_sub", subCode, "interaction", "display");
        EventLogger.logEvent("normal_page", "calibration_page", "subscribe_page", "interaction", "display");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cali_sub;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();

        // Interrupting wakes the countdown from its sleep so the thread returns; nulling drops the
        // reference.
        if (countdownThread != null) {
            countdownThread.interrupt();
            countdownThread = null;
        }

        // Exceptions from releasing billing are printed and otherwise ignored, so teardown still
        // finishes.
        try {
            BillingUtils.releaseActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Pads values under 10 with a leading zero: 7 gives "07", and 12 gives "12".
     */
    public final String formatTwoDigits(int value) {
        if (value >= 10) {
            return String.valueOf(value);
        }
        return "0" + value;
    }


    private void onSubscribeClicked(String subCode, View view) {
        // When billing is not ready, it is started again and the user is told to wait; no click is
        // logged and no purchase starts.
        if (!BillingUtils.billingReady) {
            BillingUtils.initBilling("calibration_page_sub",subCode, this, refreshPricesAction, finishIfProAction);
            Toast.makeText(this,"Billing System is busy, Please wait a moment.",Toast.LENGTH_SHORT).show();
            return;
        }

        String scenario = "subscribe_page";
        String scenarioParam = "calibration_page_sub";
        String itemName = "click";
        EventLogger.logEvent(scenario, scenarioParam, subCode, "interaction", itemName);
        EventLogger.logEvent("normal_page", "calibration_page", "subscribe_page_sub", "interaction", itemName);

        BillingUtils.subscribeDiscount(this);
    }

    private void onCloseClicked(View view) {
        finish();
    }

}

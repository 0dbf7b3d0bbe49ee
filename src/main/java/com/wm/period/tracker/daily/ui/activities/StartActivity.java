/*
 * Shows a full-screen Lottie splash and routes the user when it ends. On first entry it opens
 * SplashActivity; otherwise it opens InputPinActivity when a PIN is in use, or MainActivity,
 * passing on the key_show_surprise extra. On later entries a subscription button may appear over
 * the splash at most once per calendar day: only for non-premium users, not on the day of first
 * entry, when AppConfig2.countH is 1 and no surprise is pending. Tapping it opens the subscribe
 * video screen and stops the normal routing. Billing is set up with the view and released on
 * destroy, and a topic sync starts when key_cochava_call_back is set.
 */
package com.wm.period.tracker.daily.ui.activities;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.repository.model.PinTopicModel;
import com.wm.period.tracker.daily.repository.model.impl.PinTopicModelImpl;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.activities.pin.InputPinActivity;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.AppConfig2;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.SubscribeNavigator;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public class StartActivity extends BaseActivity {
    /**
     * Holds the model for the sync started in initView; it stays null when the flag is off.
     */
    public PinTopicModel cochavaRequest;
    /**
     * Read from key_show_surprise. It is passed on to the PIN or main screen and stops the splash
     * button from showing.
     */
    public boolean showSurprise;

    @Override
    public void initWindow() {
        super.initWindow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.start_layout;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView() {
        BillingUtils.initBillingDefault("", "", this);
        final LottieAnimationView splashLottie = findViewById(R.id.splash_lottie);
        // key_app_splash defaults to true, so a run with nothing stored counts as first entry.
        final boolean isFirstEnter = PrefsManager.getInstance().getBoolean("key_app_splash", true);
        View homeSplashLayout = findViewById(R.id.home_splash_layout);
        showSurprise = getIntent().getBooleanExtra("key_show_surprise",false);
        if (isFirstEnter) {
            homeSplashLayout.setVisibility(View.GONE);
        } else {
            long btnShowTimeMillis = PrefsManager.getInstance().getLong("key_splash_btn_show_time_millis", -1);
            // Days are compared as start-of-day timestamps, so any two times on the same day give
            // the same value.
            long startTime = DateUtils2.startOfDay(System.currentTimeMillis());
            long firstTimeMillis = DateUtils2.startOfDay(PrefsManager.getInstance().getLong("KEY_FIRST_ENTER_LOCAL_TIME_MILLIS", -1));
            homeSplashLayout.setVisibility(View.GONE);
            // For example, with first entry on day D: on D the button is skipped, and on D+1 it
            // can show once. A second launch on D+1 finds the stored day equal to today and skips
            // it.
            if (!App.isPremiumUser() && startTime != btnShowTimeMillis && startTime != firstTimeMillis) {
                // Runs after 250 ms; showSplashButton makes further checks before showing
                // anything.
                App.postDelayed(() -> scheduleSplashButton(homeSplashLayout, startTime), 250);
            }
        }

        // The listener is set in both branches, but the layout becomes visible only through
        // showSplashButton.
        homeSplashLayout.setOnClickListener(v -> onSplashButtonClicked(splashLottie, v));

        Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = display.getWidth();
        display.getHeight();
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) splashLottie.getLayoutParams();
        rl.width = w;
        // Keeps a 412:620 width-to-height ratio, multiplying before dividing; for w = 1080, 669600
        // / 412 gives 1625 after integer truncation.
        rl.height = w * 620 / 412;
        splashLottie.setLayoutParams(rl);

        splashLottie.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                // Stops navigation from an activity that is already closing, such as after the
                // splash button has finished it.
                if (StartActivity.this.isDestroyed() || StartActivity.this.isFinishing()) {
                    return;
                }
                // isFirstEnter was read once when the view was set up; it is not read again here.
                if (isFirstEnter) {
                    openSplash();
                    finish();
                } else {
                    if (PrefsManager.getInstance().getBoolean("key_user_is_use_pin", false)) {
                        openPinScreen();
                    } else {
                        openMain();
                    }
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // Playback starts after the same 250 ms delay as the button check, and is skipped if the
        // activity was destroyed in the meantime.
        App.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!StartActivity.this.isDestroyed()){
                    splashLottie.playAnimation();
                }
            }
        },250L);

        if (PrefsManager.getInstance().getBoolean("key_cochava_call_back", false)){
            cochavaRequest= new PinTopicModelImpl();
            // The sync runs once subscribed; the observer ignores its values, its errors and its
            // completion.
            cochavaRequest.syncTopics().subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {

                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {

                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    /**
     * Each exit passes showSurprise on and finishes, so the start screen does not stay behind the
     * next one.
     */
    public final void openPinScreen() {
        Intent mainIntent = new Intent(this, InputPinActivity.class);
        mainIntent.putExtra("key_show_surprise",showSurprise);
        this.startActivity(mainIntent);
        finish();
    }

    public final void openMain(){
        Intent mainIntent = new Intent(this, MainActivity.class);
        mainIntent.putExtra("key_show_surprise",showSurprise);
        this.startActivity(mainIntent);
        finish();
    }

    public final void openSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        this.startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Errors from the release are printed, so destroy always completes.
        try {
            BillingUtils.releaseActivity(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Moves the view change onto the UI thread, whichever thread App.postDelayed runs its task on.
     */
    private void scheduleSplashButton(final View homeSplashLayout, final long startTime){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showSplashButton(homeSplashLayout,startTime);
            }
        });
    }

    private void showSplashButton(View homeSplashLayout, long startTime) {
        // countH must be exactly 1, and a pending surprise offer takes precedence over the button.
        if (AppConfig2.countH != 1 || showSurprise) {
            return;
        }
        EventLogger.logEvent("normal_page", "home_page", "open_pop_sub", "interaction", "display");
        homeSplashLayout.setVisibility(View.VISIBLE);
        // Storing today's start of day is what limits the button to one showing per day.
        PrefsManager.getInstance().putLong("key_splash_btn_show_time_millis", startTime);
    }

    private void onSplashButtonClicked(LottieAnimationView splashLottie, View v) {
        EventLogger.logEvent("normal_page", "home_page", "open_pop_sub", "interaction", "click");
        SubscribeNavigator.openSubscribeVideo(this, true, "open_pop_sub", PrefsManager.getInstance().getBoolean("key_user_is_use_pin", false));
        finish();
        // Listeners are removed before the cancel, so the end callback cannot route to another
        // screen on top of the subscribe one.
        if (splashLottie != null) {
            splashLottie.removeAllAnimatorListeners();
            splashLottie.cancelAnimation();
        }
    }

}

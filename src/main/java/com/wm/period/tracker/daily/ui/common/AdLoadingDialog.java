/*
 * A full-screen activity that plays a Lottie animation and closes itself when the animation ends.
 * It relies on BaseActivity.onCreate to inflate the layout from getLayoutId before initView runs,
 * so the animation view already exists when it is looked up. Back presses are ignored.
 */
package com.wm.period.tracker.daily.ui.common;

import android.animation.Animator;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.airbnb.lottie.LottieAnimationView;

public class AdLoadingDialog extends BaseActivity {
    public LottieAnimationView lottieView;

    @Override
    public int getLayoutId() {
        return 2131558524;
    }

    /**
     * Left empty so the back key cannot close the screen; the screen finishes from the animation
     * listener below.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initView() {
        Window window = getWindow();
        // Full screen, also drawing into the display cutout
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        // Values above 27 mean API 28 or later, the first level where layoutInDisplayCutoutMode
        // exists.
        if (Build.VERSION.SDK_INT > 27) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        lottieView = findViewById(2131361886);
        lottieView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Closing here ties the screen's lifetime to the animation reaching its end.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Started only after the listener is attached, so the end callback cannot be missed.
        lottieView.playAnimation();
    }
}

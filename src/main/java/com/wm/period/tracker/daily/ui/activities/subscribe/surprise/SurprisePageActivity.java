/*
 * Shows a full-width animated promotional page and sends the user onward. initView wires the close
 * and get buttons, sizes the animation to the screen and logs one display event. The get button
 * opens SurprisePayActivity and finishes this page, while close just finishes it.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.surprise;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.smaato.sdk.R;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.DisplayUtils;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

public class SurprisePageActivity extends BaseActivity {

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFEBEB"), true);
    }

    @Override
    public void initView() {
        LottieAnimationView lavItemAnim = findViewById(R.id.lav_item_anim);
        View btnClose = findViewById(R.id.btnClose);
        View btnGet = findViewById(R.id.btnGet);

        btnClose.setOnClickListener(this::onCloseClick);
        btnGet.setOnTouchListener(new PressScaleTouchListener());
        btnGet.setOnClickListener(this::onPayClick);


        // Width fills the screen and height keeps a 412:456 width-to-height ratio; for a 1080 px
        // screen, 456F * 1080 / 412 = 1195.34, truncated to 1195.
        int screenWidth = DisplayUtils.getScreenWidth(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lavItemAnim.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = (int) (456F * screenWidth / 412);
        lavItemAnim.setLayoutParams(layoutParams);

        EventLogger.logEvent("normal_page","gift_notification","page","interaction","display");
    }

    private void onPayClick(View view) {
        // Finishing after the start removes this page from the back stack, so backing out of the
        // pay page does not return here.
        startActivity(new Intent(this, SurprisePayActivity.class));
        finish();
    }

    private void onCloseClick(View view) {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_surprice_page;
    }
}

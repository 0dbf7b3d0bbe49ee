/*
 * Shows a full-width instruction image under a white status bar, with back and close buttons. The
 * image height follows the screen width at a fixed ratio. The drawable comes from the active skin
 * when SkinManager has one enabled, and from the bundled img_instructions otherwise.
 */
package com.wm.period.tracker.daily.ui.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.common.skin_libs.SkinManager;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.StatusBarUtils;

public class WidgetGuideActivity extends BaseActivity {

    @Override
    public void initWindow() {
        super.initWindow();

        StatusBarUtils.setStatusBarColor(this, Color.WHITE, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_widget_guide;
    }

    @Override
    public void initView() {
        Display display = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int w = display.getWidth();
        ImageView imageView = findViewById(R.id.image_view);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = w;
        // The int cast truncates; for w = 1080 the product is about 2917.57, so the height is
        // 2917.
        layoutParams.height = (int) (w * 2.7014563106796117);
        findViewById(R.id.back).setOnClickListener(this::onBackClicked);
        // Back and close both call onBackPressed, so they behave like the system back key.
        findViewById(R.id.close).setOnClickListener(this::onCloseClicked);
        if (SkinManager.getInstance().isSkinEnabled()) {
            // The bundled drawable is passed as the fallback for when the skin lacks
            // img_instructions.
            Drawable widgetReminderImgBackground = SkinManager.getInstance().getDrawable("img_instructions", getDrawable(R.drawable.img_instructions));
            imageView.setBackground(widgetReminderImgBackground);
        } else {
            imageView.setBackgroundResource(R.drawable.img_instructions);
        }
    }

    private void onBackClicked(View v) {
        this.onBackPressed();
    }

    private void onCloseClicked(View v) {
        this.onBackPressed();
    }
}

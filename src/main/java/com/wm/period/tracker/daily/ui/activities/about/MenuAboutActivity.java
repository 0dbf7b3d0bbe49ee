/*
 * Runs the About screen. In onActivityCreate it installs a skin-aware inflater factory, inflates
 * the layout and wires every control in bindViews. Taps open a feedback link through ACTION_VIEW,
 * the data-management screen, or the US privacy consent screen. The consent screen opens only when
 * the consent SDK config is ready and has its ccpa mode enabled. The activity registers as a skin
 * listener in onResume and unregisters in onDestroy, where the factory is also released; while
 * registered, onChanged reapplies the skin.
 */
package com.wm.period.tracker.daily.ui.activities.about;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.LayoutInflaterCompat;

import com.common.skin_libs.SkinLayoutFactory;
import com.common.skin_libs.SkinManager;
import com.common.skin_libs.listener.SkinChangeListener;
import com.github.dranorix.utils.DeviceUtils;
import com.kochava.consent.ConsentSdk;
import com.wm.period.tracker.daily.utils.DebugLogger;
import com.wm.period.tracker.daily.utils.StatusBarUtils;

import org.apache.commons.R;
import org.apache.commons.base.BaseActivity;

public class MenuAboutActivity extends BaseActivity implements SkinChangeListener {
    public ImageView closeButton;
    public TextView versionText;
    public SkinLayoutFactory skinFactory;
    /**
     * Counts long presses on the easter-egg view, starting at 0; only incrementEasterEggCount
     * changes it.
     */
    public int easterEggCount;

    public View easterEggView;
    public long timestamp = 0;

    private void openPrivacyScreen(View view) {
        try {
            Intent Intent = new Intent(this, PrivacyActivity.class);
            // If PrivacyActivity is already in the task, activities above it are cleared and the
            // existing instance is reused rather than stacking a second copy.
            Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(Intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showCcpaInfo(final View view) {
        DebugLogger.d("devuser", "isReady: " + ConsentSdk.getInstance().getConfig().isReady()
                + ", isModePresent: " + ConsentSdk.getInstance().getConfig().isModeEnabled("ccpa"));
        // Both checks must pass; otherwise nothing is shown to the user, and the case is only
        // logged.
        if (ConsentSdk.getInstance().getConfig().isReady() && ConsentSdk.getInstance().getConfig().isModeEnabled("ccpa")) {
            Intent intent = new Intent(this, AboutPrivacyActivity.class);
            startActivity(intent);
        } else {
            DebugLogger.d("devuser", "CCPA does not apply to this user, display an alternate message or dialog of some kind");
        }
    }

    /**
     * Sends RESULT_OK with an empty Intent, so a caller that started this screen for a result sees
     * success.
     */
    public final void finishWithResult() {
        Intent data = new Intent();
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onChanged() {
        // skinFactory is only assigned in onActivityCreate, so a call before then skips
        // reapplying.
        if (skinFactory != null) {
            skinFactory.applySkin();
        }
    }

    /**
     * Must run after setContentView, because each findViewById here depends on the inflated layout
     * and the listeners are set without null checks.
     */
    public final void bindViews() {
        closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(this::onBackClicked);

        versionText = findViewById(R.id.tvVersion);
        // A version name of "2.1" is shown as "V2.1".
        versionText.setText("V" + DeviceUtils.getVersionName(getApplicationContext()));

        findViewById(R.id.tvFeedback).setOnClickListener(this::onLinkClicked);
        findViewById(R.id.btnManageData).setOnClickListener(this::openPrivacyScreen);
        findViewById(R.id.btnCcpa).setOnClickListener(this::showCcpaInfo);
        easterEggView = findViewById(R.id.opt_cancel);
        // Each long press bumps the counter and shows a toast with the app name; returning true
        // consumes the press, so no ordinary click follows.
        easterEggView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                incrementEasterEggCount(MenuAboutActivity.this);
                getEasterEggCount(MenuAboutActivity.this);
                Toast.makeText(MenuAboutActivity.this, R.string.app_name, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    /**
     * Any exception from starting the viewer, such as no app handling the URI, is swallowed
     * silently.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        try {
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeSuperOnCreate(Bundle savedInstanceState) {
        super.beforeSuperOnCreate(savedInstanceState);
        // The theme is set in this hook, ahead of onActivityCreate inflating the layout, so the
        // views are created with it.
        setTheme(R.style.AppBaseTheme);
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // The factory must be installed on the inflater before setContentView so the layout's
        // views are created through it.
        skinFactory = new SkinLayoutFactory(this);
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), skinFactory);
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, true);
        setContentView(R.layout.activity_skin_about);
        bindViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onResume so the finished activity no longer receives skin
        // changes.
        SkinManager.getInstance().removeListener(this);
        if (skinFactory != null) {
            skinFactory.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home item finishes with a result, but true is returned for every item, so all
        // items count as handled.
        if (item.getItemId() == android.R.id.home) {
            finishWithResult();
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        SkinManager.getInstance().addListener(this);
    }

    public static int getEasterEggCount(MenuAboutActivity activity) {
        return activity.easterEggCount;
    }

    public static int incrementEasterEggCount(MenuAboutActivity activity) {
        // Post-increment, so the value returned is the count before this press.
        return activity.easterEggCount++;
    }

    private void onBackClicked(final View view) {
        finishWithResult();
    }

    private void onLinkClicked(final View view) {
        openUrl(getResources().getString(R.string.feedback_email_link));
    }

    @Override
    public void backPressed() {
        finish();
    }
}

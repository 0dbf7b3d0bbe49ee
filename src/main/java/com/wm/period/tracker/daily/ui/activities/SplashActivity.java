/*
 * Shows the agreement screen: terms and privacy checkboxes, a select-all shortcut, links that open
 * the policy pages through an ACTION_VIEW intent, and a continue button that leads to
 * GuideActivity. Both boxes start checked. Change listeners keep two flags in step with the boxes
 * and hide the select-all text once both are ticked. Continue goes ahead when both flags are true
 * or the user is a pro user; otherwise a toast asks for agreement. When the StatPreferences
 * prefKey24 flag is set, the agreement block is hidden and a different top view is shown.
 */
package com.wm.period.tracker.daily.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.statistics.utils.StatPreferences;
import com.common.statistics.utils.UserManager;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.guide.GuideActivity;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

import java.util.Calendar;
import java.util.Date;

public class SplashActivity extends BaseActivity {
    /**
     * These mirror the two checkboxes: only their change listeners write them, and the continue
     * handler reads them.
     */
    public boolean termsAccepted = false;
    public boolean privacyAccepted = false;
    public TextView continueButton;
    public CheckBox termsBox;
    public CheckBox privacyBox;
    public TextView selectAllText;
    public TextView termsLink;
    public TextView privacyLink;
    public LinearLayout agreementLayout;
    public View acceptedView;
    public View unacceptedView;

    @Override
    public void initWindow() {
        super.initWindow();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFF5F5"), true);
    }

    @Override
    public void initView() {
        // Logged each time the view is set up.
        EventLogger.logEvent("normal_page", "guide_page", "guide_page_1", "interaction", "display");
        //初始化时间
        Calendar currentCalendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        currentCalendar.setTime(date);
        
        continueButton = findViewById(R.id.continue_button);
        termsBox = findViewById(R.id.terms_checkbox);
        privacyBox = findViewById(R.id.privacy_checkbox);
        selectAllText = findViewById(R.id.select_all_text);
        
        // Initialize links
        termsLink = findViewById(R.id.terms_link);
        privacyLink = findViewById(R.id.privacy_link);
        agreementLayout = findViewById(R.id.agreement_layout);
        acceptedView = findViewById(R.id.view_top);
        unacceptedView = findViewById(R.id.view);
        
        // Set visibility based on shared preference
        if (StatPreferences.getInstance().getBoolean(StatPreferences.prefKey24, false)) {
            agreementLayout.setVisibility(View.GONE);
            acceptedView.setVisibility(View.VISIBLE);
            unacceptedView.setVisibility(View.GONE);
        } else {
            agreementLayout.setVisibility(View.VISIBLE);
            acceptedView.setVisibility(View.GONE);
            unacceptedView.setVisibility(View.VISIBLE);
        }
        
        TextView textView = (TextView) findViewById(2131363010);
        
        // 设置复选框监听器
        termsBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            termsAccepted = isChecked;
            // The select-all text shows only while at least one box is unticked.
            if (termsAccepted && privacyAccepted) {
                selectAllText.setVisibility(View.GONE);
            } else {
                selectAllText.setVisibility(View.VISIBLE);
            }
        });

        privacyBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            privacyAccepted = isChecked;
            if (termsAccepted && privacyAccepted) {
                selectAllText.setVisibility(View.GONE);
            } else {
                selectAllText.setVisibility(View.VISIBLE);
            }
        });

        // Select All logic
        selectAllText.setOnClickListener(v -> {
            // Any box this changes fires its listener, so both flags end up true.
            termsBox.setChecked(true);
            privacyBox.setChecked(true);
            selectAllText.setVisibility(View.GONE);
        });

        // Set initial state for checkboxes
        termsBox.setChecked(true);
        privacyBox.setChecked(true);

        // Continue button click handler
        continueButton.setOnTouchListener(new PressScaleTouchListener());
        continueButton.setOnClickListener(v -> {
            // Pro users pass even when the boxes are unticked.
            if (UserManager.getInstance().isProUser() || (termsAccepted && privacyAccepted)) {
                goToGuide();
            } else {
                Toast.makeText(this, getResources().getString(R.string.agreement_for_play), Toast.LENGTH_SHORT).show();
            }
        });

        // Set click listeners for links
        termsLink.setOnClickListener(v -> {
            String termsUrl = getResources().getString(R.string.st_toc);
            openUrl(termsUrl);
        });

        privacyLink.setOnClickListener(v -> {
            String privacyUrl = getResources().getString(R.string.st_pp);
            openUrl(privacyUrl);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    public final void goToGuide() {
        Intent intent = new Intent(this, GuideActivity.class);
        startActivity(intent);
        // Finishing keeps this screen out of the back stack behind the guide.
        finish();
    }

    /**
     * ACTION_VIEW lets the system pick an app for the URL. If no app can handle it, startActivity
     * throws and the error is only printed.
     */
    public final void openUrl(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

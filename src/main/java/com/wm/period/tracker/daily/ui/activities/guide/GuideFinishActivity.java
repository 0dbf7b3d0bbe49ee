/*
 * Shows the last guide step: a loading animation, then a summary of the bleeding, vaginal and
 * symptom values passed in the intent, together with the stored last period start, period length
 * and cycle length. initView fills the summary and hooks the animation's end, where the stored
 * guide plan decides between routing on at once and fading the summary in over the loading layout.
 * The buttons and the direct route all go through saveStatusAndRoute. For plans 2 and 3 it writes
 * the values as a Status row dated at the last period start, then opens either the subscription
 * page or the main screen.
 */
package com.wm.period.tracker.daily.ui.activities.guide;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.common.statistics.utils.UserManager;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.main.MainActivity;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.SubscribeNavigator;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

/**
 * Guide Step 11 Done Page
 */
public class GuideFinishActivity extends BaseActivity {

    /**
     * -1 (and null for symptoms) means nothing was recorded; initView and saveStatusAndRoute both
     * test for these values, so they must stay the defaults for plans that never read the extras.
     */
    public int bleedingLevel = -1;
    public int vaginalLevel = -1;
    public String symptoms = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_finish;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.parseColor("#FFF5F5"), true);
    }

    @Override
    public void initView() {
        LottieAnimationView animationView = findViewById(R.id.loading);
        RelativeLayout parentLayout = findViewById(R.id.parentLayout);
        findViewById(2131362497);
        View v1 = findViewById(R.id.v1);
        TextView topBtn = findViewById(R.id.top_button_3);
        ImageView bleedingIcon = findViewById(R.id.bleeding_icon);
        TextView bleedingText = findViewById(R.id.bleeding_text);
        ImageView vaginalIcon = findViewById(R.id.vaginal_leucorrhea_icon);
        TextView vaginalText = findViewById(R.id.vaginal_leucorrhea_text);
        LinearLayout sympLl = findViewById(R.id.sympLl);
        LinearLayout bleedingLl = findViewById(R.id.bleeding_ll);
        LinearLayout vaginalLl = findViewById(R.id.vaginal_ll);
        LinearLayout normalLl = findViewById(R.id.normal_ll);
        ImageView sympIcon = findViewById(R.id.symptoms_icon);
        TextView sympText = findViewById(R.id.symptoms_text);
        TextView bottomBtn = findViewById(R.id.bottom_button);
        TextView top3Text = findViewById(R.id.top_text_3);
        TextView bottom3txt = findViewById(R.id.bottom_text_3);

        // Only plans 2 and 3 read the recorded values; other plans keep -1/null, so the save
        // below stores nothing.
        if (GuidePlanPicker.pickGuidePlan() == 2 || GuidePlanPicker.pickGuidePlan() == 3) {
            // Missing extras fall back to -1 or null, which the rest of the code treats the same
            // as not recorded.
            bleedingLevel = getIntent().getIntExtra("key_bleeding", -1);
            vaginalLevel = getIntent().getIntExtra("key_vag", -1);
            symptoms = getIntent().getStringExtra("key_sym");
            // Nothing recorded at all (levels 0 or -1 and no symptom): the summary rows are hidden
            // and the bottom text is shown in place of the top one.
            if (bleedingLevel <= 0 && vaginalLevel <= 0 && symptoms == null) {
                normalLl.setVisibility(View.GONE);
                sympLl.setVisibility(View.GONE);
                top3Text.setVisibility(View.GONE);
                bottom3txt.setVisibility(View.VISIBLE);
            } else if (bleedingLevel <= 0 && vaginalLevel <= 0) {
                bleedingLl.setVisibility(View.GONE);
                sympLl.setVisibility(View.GONE);

                if ("normal".equals(symptoms)) {
                    vaginalIcon.setImageResource(R.mipmap.iv_vag_normal);
                    vaginalText.setText(R.string.statuses_normal);
                } else {
                    // A missing asset only leaves the icon unset; the label is still chosen below.
                    try (InputStream in = getResources().getAssets().open("statuses/add_status_sym_" + symptoms + ".png")) {
                        vaginalIcon.setImageBitmap(BitmapFactory.decodeStream(in));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if ("1".equals(symptoms)) {
                        vaginalText.setText(R.string.New_status_pain);
                    } else if ("2".equals(symptoms)) {
                        vaginalText.setText(R.string.statuses_mood_changes);
                    } else if ("3".equals(symptoms)) {
                        vaginalText.setText(R.string.New_status_nausea);
                    } else {
                        normalLl.setVisibility(View.GONE);
                    }
                }
            } else {
                // Here bleeding or vaginal is above 0. A bleeding value of -1 leaves the bleeding
                // row as laid out, 0 hides it, 1 to 4 pick a label, and any other value falls back
                // to the light-bleeding label.
                if (bleedingLevel != -1) {
                    switch (bleedingLevel) {
                        case 0:
                            bleedingLl.setVisibility(View.GONE);
                            break;
                        case 1:
                            bleedingText.setText(getResources().getString(R.string.Light_Bleeding));
                            break;
                        case 2:
                            bleedingText.setText(getResources().getString(R.string.Medium_Bleeding));
                            break;
                        case 3:
                            bleedingText.setText(getResources().getString(R.string.Heavy_Bleeding));
                            break;
                        case 4:
                            bleedingText.setText(getResources().getString(R.string.spotting));
                            break;
                        default:
                            bleedingText.setText(getResources().getString(R.string.Light_Bleeding));
                            break;
                    }
                    // Level 0 has no icon; for example, level 3 loads
                    // statuses/add_status_bleed_3.png.
                    if (bleedingLevel != 0) {
                        try (InputStream in = getResources().getAssets().open("statuses/add_status_bleed_" + bleedingLevel + ".png")) {
                            bleedingIcon.setImageBitmap(BitmapFactory.decodeStream(in));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }
                if (vaginalLevel != -1) {
                    // When bleeding is shown, the vaginal value keeps its own row. Otherwise
                    // bleeding is 0 or -1, so the vaginal value must be above 0. It then moves up
                    // into the bleeding row, overwriting that row's text and icon, and the vaginal
                    // row is hidden.
                    if (bleedingLevel > 0) {
                        switch (vaginalLevel) {
                            case 0:
                                vaginalLl.setVisibility(View.GONE);
                                break;
                            case 1:
                                vaginalText.setText(getResources().getString(R.string.Dry));
                                break;
                            case 2:
                                vaginalText.setText(getResources().getString(R.string.spotting));
                                break;
                            case 3:
                                vaginalText.setText(getResources().getString(R.string.New_status_moist));
                                break;
                            case 4:
                                vaginalText.setText(getResources().getString(R.string.statuses_spotting));
                                break;
                            default:
                                vaginalText.setText(getResources().getString(R.string.New_status_early_pregnancy));
                                break;
                        }
                        if (vaginalLevel != 0) {
                            // Same naming scheme as bleeding; for example, level 2 loads
                            // statuses/add_status_vag_2.png.
                            try (InputStream in = getResources().getAssets().open("statuses/add_status_vag_" + vaginalLevel + ".png")) {
                                vaginalIcon.setImageBitmap(BitmapFactory.decodeStream(in));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        vaginalLl.setVisibility(View.GONE);
                        switch (vaginalLevel) {
                            // Levels 1 to 4 make the bleeding row visible again. Other levels keep
                            // the visibility it already has.
                            case 1:
                                bleedingLl.setVisibility(View.VISIBLE);
                                bleedingText.setText(getResources().getString(R.string.Dry));
                                break;
                            case 2:
                                bleedingLl.setVisibility(View.VISIBLE);
                                bleedingText.setText(getResources().getString(R.string.spotting));
                                break;
                            case 3:
                                bleedingLl.setVisibility(View.VISIBLE);
                                bleedingText.setText(getResources().getString(R.string.New_status_moist));
                                break;
                            case 4:
                                bleedingLl.setVisibility(View.VISIBLE);
                                bleedingText.setText(getResources().getString(R.string.statuses_spotting));
                                break;
                            default:
                                break;
                        }
                        if (vaginalLevel != 0) {
                            // The vaginal icon goes into the bleeding row's icon, matching the
                            // text set just above.
                            try (InputStream in = getResources().getAssets().open("statuses/add_status_vag_" + vaginalLevel + ".png")) {
                                bleedingIcon.setImageBitmap(BitmapFactory.decodeStream(in));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                }
                if (symptoms != null) {
                    // The symptom gets its own row only when both bleeding and vaginal are above
                    // 0. Otherwise it takes the vaginal row, which is made visible again even if
                    // it was hidden above. Example: bleeding 2, vaginal -1 and symptoms "3" show
                    // Medium Bleeding in the bleeding row and nausea in the vaginal row.
                    if (vaginalLevel > 0 && bleedingLevel > 0) {
                        if ("normal".equals(symptoms)) {
                            sympIcon.setImageResource(R.mipmap.iv_vag_normal);
                            sympText.setText(R.string.statuses_normal);
                        } else {
                            try (InputStream in = getResources().getAssets().open("statuses/add_status_sym_" + symptoms + ".png")) {
                                sympIcon.setImageBitmap(BitmapFactory.decodeStream(in));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if ("1".equals(symptoms)) {
                                sympText.setText(R.string.New_status_pain);
                            } else if ("2".equals(symptoms)) {
                                sympText.setText(R.string.statuses_mood_changes);
                            } else if ("3".equals(symptoms)) {
                                sympText.setText(R.string.New_status_nausea);
                            } else {
                                // In this path an unknown symptom value hides only the symptom
                                // row.
                                sympLl.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        vaginalLl.setVisibility(View.VISIBLE);
                        sympLl.setVisibility(View.GONE);
                        if ("normal".equals(symptoms)) {
                            vaginalIcon.setImageResource(R.mipmap.iv_vag_normal);
                            vaginalText.setText(R.string.statuses_normal);
                        } else {
                            try (InputStream in = getResources().getAssets().open("statuses/add_status_sym_" + symptoms + ".png")) {
                                vaginalIcon.setImageBitmap(BitmapFactory.decodeStream(in));
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if ("1".equals(symptoms)) {
                                vaginalText.setText(R.string.New_status_pain);
                            } else if ("2".equals(symptoms)) {
                                vaginalText.setText(R.string.statuses_mood_changes);
                            } else if ("3".equals(symptoms)) {
                                vaginalText.setText(R.string.New_status_nausea);
                            } else {
                                normalLl.setVisibility(View.GONE);
                            }
                        }
                    }
                } else {
                    // With no symptom, only its row is hidden; the bleeding and vaginal rows stay
                    // as set above.
                    sympLl.setVisibility(View.GONE);
                }
            }
        }

        // Both buttons end the step the same way, through saveStatusAndRoute.
        topBtn.setOnClickListener(this::onFirstButtonClick);
        bottomBtn.setOnClickListener(this::onSecondButtonClick);
        topBtn.setOnTouchListener(new PressScaleTouchListener());
        bottomBtn.setOnTouchListener(new PressScaleTouchListener());

        TextView lpConTv = findViewById(R.id.last_period_content);
        TextView periodConTv = findViewById(R.id.period_duration_content);
        TextView cycleConTv = findViewById(R.id.life_cycle_content);

        // The last period start is stored as epoch milliseconds, with -1 meaning unset. It is
        // shown as MM.DD, and Calendar.MONTH is zero-based, hence the +1; for example, 5 March
        // becomes 03.05.
        long lastStartDate = PrefsManager.getInstance().getLong("KEY_LAST_PERIOD_START", -1L);
        if (lastStartDate != -1L) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(lastStartDate);
            int mon = c.get(Calendar.MONTH) + 1;
            int day = c.get(Calendar.DATE);
            StringBuilder lastStartSB = new StringBuilder();
            lastStartSB.append(mon < 10 ? "0" + mon : "" + mon).append(".").append(day < 10 ? "0" + day : "" + day);
            lpConTv.setText(lastStartSB.toString());
        } else {
            lpConTv.setVisibility(View.GONE);
        }
        // Period and cycle lengths fall back to 28 when not stored. Each is shown as the number
        // followed by the localized days string.
        int strPre = PrefsManager.getInstance().getInt("KEY_PRE_PERIOD", 28);
        periodConTv.setText(strPre + getString(R.string.Days));

        int strCycle = PrefsManager.getInstance().getInt("KEY_PRE_CYCLE", 28);
        cycleConTv.setText(strCycle + getString(R.string.Days));


        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // When the loading animation ends, plans 1, 2 and 4 skip the summary and save and
            // route at once. Any other plan, 3 included, logs the display event and fades the
            // summary view v1 in over the loading layout, leaving the user to press a button.
            // pickGuidePlan returns the stored plan once one is picked, so the repeated calls
            // agree.
            @Override
            public void onAnimationEnd(Animator animation) {
                // 动画结束的时候
                if (GuidePlanPicker.pickGuidePlan() == 1 || GuidePlanPicker.pickGuidePlan() == 4 || GuidePlanPicker.pickGuidePlan() == 2) {
                    saveStatusAndRoute();
                } else {
                    EventLogger.logEvent("normal_page", "guide_page_3", "guide_11_record", "interaction", "display");
                    playFadeIn(v1, parentLayout);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void onFirstButtonClick(View view) {
        saveStatusAndRoute();
    }

    private void onSecondButtonClick(View view) {
        saveStatusAndRoute();
    }

    /**
     * Passes key_has_show_sub as true to the main screen, then closes this step.
     * overridePendingTransition follows startActivity and finish so that the fade applies to this
     * switch.
     */
    public final void goToMainActivity() {
        // 跳转main
        Intent startIntent = new Intent(GuideFinishActivity.this, MainActivity.class);
        startIntent.putExtra("key_has_show_sub", true);
        startActivity(startIntent);

        finish();
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    /**
     * Shows view1 and plays the enter animation on it. hideView is hidden only when that animation
     * ends, so the loading layout stays beneath until view1 is fully in. Nothing happens if either
     * view is null.
     */
    public final void playFadeIn(View view1, View hideView) {
        if (view1 != null && hideView != null) {
            Animation fadeIn = AnimationUtils.loadAnimation(this, R.anim.anim_activity_start_continue_enter);
            view1.setVisibility(View.VISIBLE);
            view1.startAnimation(fadeIn);
            fadeIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    //动画结束时隐藏loading页面
                    if (hideView != null) {
                        hideView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    public final void saveStatusAndRoute() {
        // key_app_splash is cleared whichever way the routing below goes.
        PrefsManager.getInstance().putBoolean("key_app_splash", false);
        //判断是否需要增加Status,不需要直接进入下一页
        if (GuidePlanPicker.pickGuidePlan() == 2 || GuidePlanPicker.pickGuidePlan() == 3) {
            long time = PrefsManager.getInstance().getLong("KEY_LAST_PERIOD_START", -1L);
            // A Status row is written only when a last period start is stored and something
            // besides a bare "normal" symptom was recorded. Values still at -1 or null are not set
            // on it, and "normal" is never stored as a symptom.
            if (time != -1L && ((bleedingLevel != -1 || vaginalLevel != -1) || (symptoms != null && !symptoms.equals("normal")))) {
                //增加Status
                Status status = new Status();
                if (bleedingLevel != -1) {
                    status.setBleeding(bleedingLevel);
                }
                if (vaginalLevel != -1) {
                    status.setVaginal(vaginalLevel);
                }
                if (symptoms != null && !symptoms.equals("normal")) {
                    status.setSymptoms(symptoms);
                }
                // The row is dated at the last period start, so the recorded values belong to that
                // day.
                status.setTime(time);
                // insertOrReplace overwrites an existing row with the same key instead of failing.
                DatabaseHolder.getInstance().getStatusDao2().insertOrReplace(status);
            }
        }
        // The subscription start page opens when the user is not premium and set_sub_user is set,
        // or whenever UserManager does not report a pro user. The main screen opens only for a pro
        // user who is premium or lacks that flag.
        if ((!App.isPremium() && PrefsManager.getInstance().getBoolean("set_sub_user", false)) || !UserManager.getInstance().isProUser()) {
            EventLogger.logEvent("normal_page", "start_page_user", "user_sub");
            goToStartPage();
        } else {
            EventLogger.logEvent("normal_page", "start_page_user", "no_sub_user");
            goToMainActivity();
        }

    }

    /**
     * Opens the subscribe video page with the start_page source and sets its transition, then
     * finishes this step so it leaves the back stack.
     */
    public final void goToStartPage() {
        SubscribeNavigator.openSubscribeVideo(this, true, "start_page", false);
        overridePendingTransition(R.anim.anim_activity_start_continue_enter, R.anim.anim_activity_start_continue_exit);
        finish();
    }

}

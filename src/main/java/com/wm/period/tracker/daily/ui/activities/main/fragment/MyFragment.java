/*
 * Builds a settings page inside a pager fragment. After lazy loading it binds its views, shows
 * either length spinners or read-only computed values, wires two preference switches and a set of
 * navigation rows, and picks a default or festival banner. All state lives in PrefsManager keys:
 * each manual pick writes a key_old_* value and the matching KEY_PRE_* value, and leaving computed
 * mode copies the key_old_* values back into KEY_PRE_*. Computed values, skins and the widget
 * guide depend on App.isSubscribed(); other users go through a billing or subscription screen
 * instead. onResume refreshes labels and computed values, guarded by null checks because views
 * exist only after onLazyLoad.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.common.skin_libs.SkinManager;
import com.common.statistics.utils.UserManager;
import com.github.dranorix.beans.ResponseFestival;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.AfterSubActivity;
import com.wm.period.tracker.daily.ui.activities.WidgetGuideActivity;
import com.wm.period.tracker.daily.ui.activities.about.MenuAboutActivity;
import com.wm.period.tracker.daily.ui.activities.charts.ChartActivity;
import com.wm.period.tracker.daily.ui.activities.export.ExportActivity;
import com.wm.period.tracker.daily.ui.activities.feedback.FeedBackActivity;
import com.wm.period.tracker.daily.ui.activities.lang.LangListActivity;
import com.wm.period.tracker.daily.ui.activities.main.ColorLabelAdapter;
import com.wm.period.tracker.daily.ui.activities.news.NewsActivity;
import com.wm.period.tracker.daily.ui.activities.pin.CheckPinActivity;
import com.wm.period.tracker.daily.ui.activities.pin.PinActivity;
import com.wm.period.tracker.daily.ui.activities.reminder.RemindersActivity;
import com.wm.period.tracker.daily.ui.activities.skin.SkinActivity;
import com.wm.period.tracker.daily.ui.activities.usage.SelectUsageActivity;
import com.wm.period.tracker.daily.ui.common.ViewPagerFragment;
import com.github.dranorix.utils.FestivalUtils;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.ProfileSettings;
import com.wm.period.tracker.daily.utils.SubscribeNavigator;
import com.wm.period.tracker.daily.utils.billing.BillingUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

/**
 * Fields hold views found in onLazyLoad plus a few flags that mirror stored preferences; they stay
 * null until onLazyLoad runs.
 */
public class MyFragment extends ViewPagerFragment {
    public Spinner cycleSpinner, periodSpinner, lutealSpinner;
    public ImageView iconImage;
    public TextView usageTypeText, titleText, computedCycleText, computedPeriodText;
    public SwitchCompat over18Switch, intelligentSwitch;
    /**
     * In-memory copy of the "key_uesr_is_over_18" preference; the over-18 listener flips this
     * value instead of reading the switch.
     */
    public boolean isOver18;
    /**
     * Mirrors "key_user_use_compting" and selects which of the two cycle displays is visible.
     */
    public boolean isComputing;
    /**
     * Last values read from KEY_PRE_PERIOD and KEY_PRE_CYCLE by showComputedCycle, used only to
     * fill the computed labels.
     */
    public int prePeriod, preCycle;
    public View manualCycleLabel, manualPeriodLabel, defaultBannerView;
    public ImageView festivalImage;
    public View festivalBannerView;
    public LinearLayout cardOne, cardTwo, cardThree;
    public ImageView secondIconImage;
    public View widgetGuideRow;

    @Override public int getLayoutId() { return R.layout.my_fragment; }

    /**
     * Runs the one-time setup: view lookups first, then the cycle display and skin, then the
     * listeners, and finally the billing setup and banner, which need the bound views.
     */
    @Override
    public void onLazyLoad() {
        periodSpinner = (Spinner) findView(R.id.snPeriod);
        cycleSpinner = (Spinner) findView(R.id.snCycle);
        lutealSpinner = (Spinner) findView(R.id.snLuteal);
        titleText = (TextView) findView(R.id.myTitleText);
        over18Switch = (SwitchCompat) findView(R.id.myOver18Switch);
        intelligentSwitch = (SwitchCompat) findView(R.id.myAutoSwitch);
        manualCycleLabel = findView(R.id.myTxtCycle);
        manualPeriodLabel = findView(R.id.myTxtPeriod);
        computedCycleText = (TextView) findView(R.id.myTxtCCLable);
        computedPeriodText = (TextView) findView(R.id.myTxtCPLable);
        widgetGuideRow = findView(R.id.myWidgetGuide);
        defaultBannerView = findView(R.id.myTopDefault);
        festivalImage = (ImageView) findView(R.id.myTopFestivalImg);
        festivalBannerView = findView(R.id.myTopFestival);
        cardOne = (LinearLayout) findView(R.id.cardOne);
        cardTwo = (LinearLayout) findView(R.id.cardTwo);
        cardThree = (LinearLayout) findView(R.id.cardThree);
        iconImage = (ImageView) findView(R.id.iconImage);
        secondIconImage = (ImageView) findView(R.id.myArrowTwo);
        usageTypeText = (TextView) findView(R.id.myLabelPhyState);
        updateUsageTypeText();
        // The stored flag decides the initial mode, so only one pair of views (computed labels or
        // spinners) is filled here.
        isComputing = PrefsManager.getInstance().getBoolean("key_user_use_compting", false);
        if (isComputing) { showComputedCycle(); } else { setupPeriodSpinner(); setupCycleSpinner(); }
        applySkinTheme();
        // setChecked runs before the listener is attached, so restoring the saved state does not
        // trigger the toggle logic.
        intelligentSwitch.setChecked(isComputing);
        intelligentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                EventLogger.logEvent("normal_page", "me", "intelligent_computing", "interaction", "click");
                // Turning the feature off needs no subscription check: it clears the flag and
                // returns to the spinners, which showManualMode rebuilds from the saved manual
                // values.
                if (isComputing) { isComputing = false; PrefsManager.getInstance().putBoolean("key_user_use_compting", false); showManualMode(); return; }
                // Subscribed users switch straight into computed mode and the flag is saved so the
                // next launch starts in the same mode.
                if (App.isSubscribed()) { isComputing = true; PrefsManager.getInstance().putBoolean("key_user_use_compting", true); showComputedCycle(); return; }
                // Pro users who are not subscribed get the switch reset and go into billing; if
                // billing is not ready it is started first, and its result callback checks the
                // stored status.
                if (UserManager.getInstance().isProUser()) {
                    intelligentSwitch.setChecked(false);
                    // The first callback does nothing; the second runs handleSubResult. Both calls
                    // return early when the fragment has no context or activity.
                    if (!BillingUtils.billingReady) { if (getContext() != null) BillingUtils.initBilling("intelligent_computing", "b1", getContext(), () -> {}, () -> handleSubResult()); return; }
                    if (getActivity() != null) BillingUtils.subscribeYear(getActivity());
                    return;
                }
                // Everyone else is sent to the subscription video screen and the switch is set
                // back to off, so computed mode stays disabled.
                SubscribeNavigator.openSubscribeVideo(getActivity(), false, "intelligent_computing", false);
                intelligentSwitch.setChecked(false);
            }

            // Reads the subscription status stored in ProfileSettings after the billing flow
            // reports back.
            private void handleSubResult() {
                ProfileSettings ps = ProfileSettings.getInstance();
                long isSub = ps.getSubStatus();
                // Only a status of exactly 3 shows the toast and opens AfterSubActivity; any other
                // value leaves the page unchanged.
                if (isSub == 3) {
                    Toast.makeText(getContext(), getResources().getString(R.string.on_has_bean_sub), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(getActivity(), AfterSubActivity.class));
                }
            }
        });
        // The two branches differ only in the default used when nothing is stored: true for pro
        // users, false otherwise.
        if (UserManager.getInstance().isProUser()) {
            isOver18 = PrefsManager.getInstance().getBoolean("key_uesr_is_over_18", true);
            over18Switch.setChecked(isOver18);
        } else {
            isOver18 = PrefsManager.getInstance().getBoolean("key_uesr_is_over_18", false);
            over18Switch.setChecked(isOver18);
        }
        over18Switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggle the stored flag rather than trusting the switch state
                over18Switch.setChecked(!isOver18);
                // After a user tap the switch already shows !isOver18, so the setChecked call
                // above leaves the state unchanged and does not fire this listener again.
                isOver18 = !isOver18;
                PrefsManager.getInstance().putBoolean("key_uesr_is_over_18", isOver18);
                // The "key_user_has_spot_18" flag limits the event to the first time the switch is
                // turned on; later toggles are not logged.
                if (isOver18 && !PrefsManager.getInstance().getBoolean("key_user_has_spot_18", false)) {
                    EventLogger.logEvent("normal_page", "me", "over_18", "interaction", "click");
                    PrefsManager.getInstance().putBoolean("key_user_has_spot_18", true);
                }
            }
        });
        
        findView(R.id.myLinearSkin).setOnClickListener(v -> onSkinClicked(v));
        findView(R.id.myLayoutPass).setOnClickListener(v -> onPasswordClicked(v));
        findView(R.id.myLinearFeedback).setOnClickListener(v -> onFeedbackClicked(v));
        findView(R.id.myLayoutAbout).setOnClickListener(v -> onAboutClicked(v));
        findView(R.id.myLayoutChart).setOnClickListener(v -> openChart(v));
        findView(R.id.myLinearReminder).setOnClickListener(v -> onRemindersClicked(v));
        findView(R.id.myLinearLanguage).setOnClickListener(v -> { Activity activity = getActivity(); if (activity != null) activity.startActivity(new Intent(getContext(), LangListActivity.class)); });
        findView(R.id.myLinearNews).setOnClickListener(v -> onNewsClicked(v));
        findView(R.id.myLinearExport).setOnClickListener(v -> onExportClicked(v));
        findView(R.id.myLinearUsageType).setOnClickListener(v -> onPhysiologicalClicked(v));
        // The widget guide row is shown only to subscribers; onResume repeats this check so the
        // row follows later subscription changes.
        if (App.isSubscribed()) { widgetGuideRow.setVisibility(View.VISIBLE); } else { widgetGuideRow.setVisibility(View.GONE); }
        widgetGuideRow.setOnClickListener(v -> onWidgetGuideClicked(v));
        // Unlike the other two spinners, the luteal spinner is set up in both modes.
        setupLutealSpinner();
        if (getContext() != null) {
            // Starts billing for this page; when it reports back, showSubPrompt checks the stored
            // status.
            BillingUtils.initBilling("setting_sub", "b1", getContext(), () -> {}, () -> showSubPrompt());
        }
        // Runs last because it hides or shows the banner views found above.
        refreshFestivalBanner();
    }

    /**
     * Fills the luteal spinner with one entry per day from 8 to 17 and restores the stored choice,
     * which defaults to 14.
     */
    public final void setupLutealSpinner() {
        // Luteal phase length: 8..17 days
        int base = 8;
        // Holds 17 - 8 + 1 = 10 entries; entry i - 8 is labeled with day count i plus the day
        // suffix string.
        String[] values = new String[17 - base + 1];
        for (int i = base; i <= 17; i++) { values[i - base] = i + getResources().getString(R.string.d_day); }
        ColorLabelAdapter adapter = new ColorLabelAdapter(values, Color.parseColor("#FA6400"), getActivity());
        lutealSpinner.setAdapter(adapter);
        int saved = PrefsManager.getInstance().getInt("KEY_PRE_LUTEAL", 14);
        // Converts a day count to an index: a stored 14 selects index 6. The stored value must lie
        // in 8..17 to match a listed item.
        lutealSpinner.setSelection(saved - base);
        lutealSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Converts the index back to days: position 0 stores 8 and position 9 stores 17.
                PrefsManager.getInstance().putInt("KEY_PRE_LUTEAL", position + base);
                EventLogger.logValue("normal_page", "luteal_phase", String.valueOf(position + base));
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Fills the cycle spinner with 76 entries (15 to 90 days) and restores the manual cycle, which
     * defaults to 28.
     */
    public final void setupCycleSpinner() {
        // Cycle length: 15..90 days
        int start = 15, end = 90;
        String[] values = new String[end - start + 1];
        for (int i = start; i <= end; i++) { values[i - start] = i + getResources().getString(R.string.d_day); }
        ColorLabelAdapter adapter = new ColorLabelAdapter(values, Color.parseColor("#E070FF"), getActivity());
        cycleSpinner.setAdapter(adapter);
        // With the default 28 the index is 28 - 15 = 13; the long result is cast back to int for
        // setSelection.
        long saved = PrefsManager.getInstance().getInt("key_old_cycle", 28) - start;
        cycleSpinner.setSelection((int) saved);
        cycleSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A manual pick updates both the saved manual value and the value currently used
                // as the prediction.
                PrefsManager.getInstance().putInt("key_old_cycle", position + start);
                PrefsManager.getInstance().putInt("KEY_PRE_CYCLE", position + start);
                EventLogger.logValue("normal_page", "cycle_length", String.valueOf(position + start));
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Fills the period spinner with 14 entries (2 to 15 days) and restores the manual period,
     * which defaults to 5.
     */
    public final void setupPeriodSpinner() {
        // Period length: 2..15 days
        int start = 2, end = 15;
        String[] values = new String[end - start + 1];
        for (int i = start; i <= end; i++) { values[i - start] = i + getResources().getString(R.string.d_day); }
        ColorLabelAdapter adapter = new ColorLabelAdapter(values, Color.parseColor("#F55F4C"), getActivity());
        periodSpinner.setAdapter(adapter);
        // With the default 5 the index is 5 - 2 = 3; position 3 maps back to 5 days in the
        // listener.
        long saved = PrefsManager.getInstance().getInt("key_old_period", 5) - start;
        periodSpinner.setSelection((int) saved);
        periodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PrefsManager.getInstance().putInt("key_old_period", position + start);
                PrefsManager.getInstance().putInt("KEY_PRE_PERIOD", position + start);
                EventLogger.logValue("normal_page", "period_length", String.valueOf(position + start));
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    /**
     * Chooses one of three banner states: subscribers always get the default banner,
     * non-subscribers get the default banner when no festival is current and the festival banner
     * otherwise.
     */
    public final void refreshFestivalBanner() {
        // The default banner branches also refresh the pro icons and title, since those views
        // belong to the default banner.
        if (App.isSubscribed()) { defaultBannerView.setVisibility(View.VISIBLE); updateProIcons(); festivalBannerView.setVisibility(View.GONE); return; }
        ResponseFestival festival = FestivalUtils.getCurrentFestival();
        if (festival == null) { updateProIcons(); defaultBannerView.setVisibility(View.VISIBLE); festivalBannerView.setVisibility(View.GONE); return; }
        defaultBannerView.setVisibility(View.GONE);
        festivalBannerView.setVisibility(View.VISIBLE);
        // Glide shows the default banner image while loading and if loading fails; the target
        // copies the loaded drawable into festivalImage.
        Glide.with(this).load(festival.getFestivalBannerPic())
            .apply(RequestOptions.placeholderOf(R.mipmap.femometer_banner_default))
            .error(R.mipmap.femometer_banner_default)
            .into(new SimpleTarget<Drawable>() {
                @Override public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) { festivalImage.setImageDrawable(resource); }
            });
        // The lambda keeps the festival found here, so a click opens that festival even if the
        // current one changes later.
        festivalImage.setOnClickListener(v -> onFestivalClicked(festival, v));
    }

    private void onFestivalClicked(ResponseFestival data, View view) {
        EventLogger.logEvent("normal_page", "head_map", "sub_festival_page", "interaction", "click");
        FestivalUtils.openFestival(getActivity(), data);
    }

    /**
     * Subscribers open the skin picker and the click is logged; everyone else is sent to the
     * subscription screen with the "setting_sub" source instead.
     */
    private void onSkinClicked(View view) {
        if (getActivity() == null) return;
        if (App.isSubscribed()) {
            startActivity(new Intent(getActivity(), SkinActivity.class));
            EventLogger.logEvent("normal_page", "me", "themes", "interaction", "click");
            return;
        }
        SubscribeNavigator.openSubscribeVideo(getActivity(), false, "setting_sub", false);
    }

    /**
     * Opens PinActivity when no PIN is in use and CheckPinActivity when one is, so an existing PIN
     * must be checked before any change.
     */
    private void onPasswordClicked(View view) {
        EventLogger.logEvent("normal_page", "me", "password", "interaction", "click");
        if (!PrefsManager.getInstance().getBoolean("key_user_is_use_pin", false)) {
            Intent intent = new Intent(getContext(), PinActivity.class);
            Activity activity = getActivity();
            if (activity != null) activity.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent(getContext(), CheckPinActivity.class);
        Activity activity2 = getActivity();
        if (activity2 != null) activity2.startActivity(intent2);
    }

    private void onFeedbackClicked(View view) {
        Intent intent = new Intent(getContext(), FeedBackActivity.class);
        Activity activity = getActivity();
        if (activity != null) {
            EventLogger.logEvent("normal_page", "me", "feedback", "interaction", "click");
            activity.startActivity(intent);
        }
    }

    private void onAboutClicked(View view) {
        Intent intent = new Intent(getContext(), MenuAboutActivity.class);
        Activity activity = getActivity();
        if (activity != null) activity.startActivity(intent);
    }

    private void openChart(View view) {
        Intent intent = new Intent(getContext(), ChartActivity.class);
        Activity activity = getActivity();
        if (activity != null) {
            EventLogger.logEvent("normal_page", "me", "chart", "interaction", "click");
            activity.startActivity(intent);
        }
    }

    private void onRemindersClicked(View view) {
        Intent intent = new Intent(getContext(), RemindersActivity.class);
        Activity activity = getActivity();
        if (activity != null) {
            EventLogger.logEvent("normal_page", "me", "reminders", "interaction", "click");
            activity.startActivity(intent);
        }
    }

    private void onNewsClicked(View view) {
        Intent intent = new Intent(getContext(), NewsActivity.class);
        Activity activity = getActivity();
        if (activity != null) activity.startActivity(intent);
    }

    private void onExportClicked(View view) {
        EventLogger.logEvent("normal_page", "me", "export_status_report", "interaction", "display");
        Intent intent = new Intent(getContext(), ExportActivity.class);
        Activity activity = getActivity();
        if (activity != null) activity.startActivity(intent);
    }

    /**
     * Logged as a "display" interaction, the same as the export row, while the other rows log
     * "click".
     */
    private void onWidgetGuideClicked(View view) {
        EventLogger.logEvent("normal_page", "me", "widget_guide", "interaction", "display");
        Intent intent = new Intent(getContext(), WidgetGuideActivity.class);
        Activity activity = getActivity();
        if (activity != null) activity.startActivity(intent);
    }

    private void onPhysiologicalClicked(View view) {
        EventLogger.logEvent("normal_page", "me", "physiological_state", "interaction", "click");
        Intent intent = new Intent(getContext(), SelectUsageActivity.class);
        Activity activity = getActivity();
        if (activity != null) activity.startActivity(intent);
    }

    /**
     * Same status check as handleSubResult, used as the result callback of the billing started in
     * onLazyLoad.
     */
    private void showSubPrompt() {
        ProfileSettings ps = ProfileSettings.getInstance();
        long isSub = ps.getSubStatus();
        if (isSub == 3) {
            Toast.makeText(getContext(), getResources().getString(R.string.on_has_bean_sub), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getActivity(), AfterSubActivity.class));
        }
    }

    /**
     * Swaps the banner arrow icons and the title between their pro and free resources based on the
     * current subscription.
     */
    public final void updateProIcons() {
        // Returns early because onResume can call this before onLazyLoad has bound the views.
        if (iconImage == null || titleText == null || secondIconImage == null) return;
        iconImage.setImageResource(App.isSubscribed() ? R.mipmap.a3_prow_ic_pro_crose : R.mipmap.a3_free_ic_arrow_right);
        titleText.setText(App.isSubscribed() ? R.string.pro_setting_card_pro_title : R.string.more_pro_1_title);
        secondIconImage.setImageResource(App.isSubscribed() ? R.mipmap.a3_prow_ic_right : R.mipmap.a3_frww_ic_arrow_right);
    }

    /**
     * Applies the skin's switch and card drawables when skins are enabled, falling back to the
     * built-in resources passed as defaults; otherwise resets all to the built-in resources.
     */
    public void applySkinTheme() {
        if (intelligentSwitch == null || over18Switch == null || cardOne == null) return;
        // The activity is needed to load the fallback drawables, so with no activity the built-in
        // resources are used.
        if (SkinManager.getInstance().isSkinEnabled() && getActivity() != null) {
            intelligentSwitch.setThumbDrawable(SkinManager.getInstance().getXmlDrawable("switch_thumb", getActivity().getDrawable(R.drawable.thumb)));
            intelligentSwitch.setTrackDrawable(SkinManager.getInstance().getXmlDrawable("switch_track", getActivity().getDrawable(R.drawable.track)));
            over18Switch.setThumbDrawable(SkinManager.getInstance().getXmlDrawable("switch_thumb", getActivity().getDrawable(R.drawable.thumb)));
            over18Switch.setTrackDrawable(SkinManager.getInstance().getXmlDrawable("switch_track", getActivity().getDrawable(R.drawable.track)));
            cardOne.setBackground(SkinManager.getInstance().getDrawable("export_card_bg", getActivity().getDrawable(R.drawable.all_bg_cards)));
            cardTwo.setBackground(SkinManager.getInstance().getDrawable("export_card_bg", getActivity().getDrawable(R.drawable.all_bg_cards)));
            cardThree.setBackground(SkinManager.getInstance().getDrawable("export_card_bg", getActivity().getDrawable(R.drawable.all_bg_cards)));
        } else {
            intelligentSwitch.setThumbResource(R.drawable.thumb);
            intelligentSwitch.setTrackResource(R.drawable.track);
            over18Switch.setThumbResource(R.drawable.thumb);
            over18Switch.setTrackResource(R.drawable.track);
            cardOne.setBackgroundResource(R.drawable.all_bg_cards);
            cardTwo.setBackgroundResource(R.drawable.all_bg_cards);
            cardThree.setBackgroundResource(R.drawable.all_bg_cards);
        }
    }

    /**
     * Shows the label for the stored usage type: 2 and 3 have their own strings, and 1, missing or
     * any other value falls back to the regular label.
     */
    public final void updateUsageTypeText() {
        if (usageTypeText == null) return;
        int type = PrefsManager.getInstance().getInt("key_usage_type", 1);
        switch (type) {
            case 2: usageTypeText.setText(getResources().getString(R.string.menstrual_period_primary)); break;
            case 3: usageTypeText.setText(getResources().getString(R.string.menapause)); break;
            case 1: default: usageTypeText.setText(getResources().getString(R.string.reglar_normla)); break;
        }
    }

    /**
     * Switches the page to computed mode by hiding the spinners and their labels and showing the
     * predicted cycle and period as text.
     */
    public final void showComputedCycle() {
        // The recalculation runs before the reads below; if nothing is stored the labels fall back
        // to 28 and 5 days.
        PeriodCalculator.recalculateCycle();
        preCycle = PrefsManager.getInstance().getInt("KEY_PRE_CYCLE", 28);
        prePeriod = PrefsManager.getInstance().getInt("KEY_PRE_PERIOD", 5);
        computedPeriodText.setVisibility(View.VISIBLE);
        computedCycleText.setVisibility(View.VISIBLE);
        manualCycleLabel.setVisibility(View.GONE);
        manualPeriodLabel.setVisibility(View.GONE);
        periodSpinner.setVisibility(View.GONE);
        cycleSpinner.setVisibility(View.GONE);
        computedCycleText.setText(preCycle + getResources().getString(R.string.d_day));
        computedPeriodText.setText(prePeriod + getResources().getString(R.string.d_day));
    }

    /**
     * Leaves computed mode: the predicted values are replaced by the last manual picks (defaults
     * 28 and 5), then the spinners are shown again.
     */
    public final void showManualMode() {
        // Restore the user's own values as the predicted ones
        int cycleVal = PrefsManager.getInstance().getInt("key_old_cycle", 28);
        int periodVal = PrefsManager.getInstance().getInt("key_old_period", 5);
        PrefsManager.getInstance().putInt("KEY_PRE_CYCLE", cycleVal);
        PrefsManager.getInstance().putInt("KEY_PRE_PERIOD", periodVal);
        computedPeriodText.setVisibility(View.GONE);
        computedCycleText.setVisibility(View.GONE);
        manualCycleLabel.setVisibility(View.VISIBLE);
        manualPeriodLabel.setVisibility(View.VISIBLE);
        periodSpinner.setVisibility(View.VISIBLE);
        cycleSpinner.setVisibility(View.VISIBLE);
        // The spinners are rebuilt here because in computed mode they were never set up when the
        // page first loaded.
        setupPeriodSpinner();
        setupCycleSpinner();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any exception from releasing billing is printed and swallowed so it cannot interrupt the
        // fragment's teardown.
        try { BillingUtils.releaseActivity(getActivity()); } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Refreshes every part that can change on another screen, such as usage type, subscription
     * state and stored cycle data, each time the page returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateUsageTypeText();
        updateProIcons();
        if (App.isSubscribed()) {
            if (widgetGuideRow != null) widgetGuideRow.setVisibility(View.VISIBLE);
        } else {
            if (widgetGuideRow != null) widgetGuideRow.setVisibility(View.GONE);
        }
        // Computed values are refreshed only after onLazyLoad has bound the labels, and only while
        // computed mode is saved as on.
        if (computedCycleText != null && PrefsManager.getInstance().getBoolean("key_user_use_compting", false)) { showComputedCycle(); }
    }
}

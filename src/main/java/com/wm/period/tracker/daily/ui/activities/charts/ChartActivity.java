/*
 * Serves as the chart menu screen. initView wires each button to log a click event and open its
 * chart screen. It shows the sex-record entry only when a stored preference is true, and that
 * preference defaults to the pro-user flag. It then requests a native ad through loadAd. Any ad
 * view that arrives is placed in the native ad container. releaseAds clears that container on
 * destroy, and also on resume once the user is premium. The navigation bar colour is applied on
 * data init and again in onChanged.
 */
package com.wm.period.tracker.daily.ui.activities.charts;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.skin_libs.SkinManager;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.UserManager;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.BaseAdController;
import com.github.mitefen.banner.BaseBannerAd;
import com.github.mitefen.nativead.NativeAdBase;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.charts.periodChart.PeriodChartActivity;
import com.wm.period.tracker.daily.ui.activities.charts.sex.SexActivity;
import com.wm.period.tracker.daily.ui.activities.charts.temperature.TemperatureActivity;
import com.wm.period.tracker.daily.ui.activities.charts.water.WaterActivity;
import com.wm.period.tracker.daily.ui.activities.charts.weight.WeightActivity;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.FirebaseRuleUtil;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

public class ChartActivity extends BaseActivity {

    /**
     * Set only in onAdViewed when AdPageManager delivers an ad of that type; releaseAds marks it
     * shown but never nulls it.
     */
    public NativeAdBase nativeAd;
    public BaseBannerAd bannerAd;
    /**
     * Looked up only in loadAd after the premium and shouldShowAd checks pass, so they stay null
     * when no ad was requested; releaseAds null-checks them for that reason.
     */
    public RelativeLayout nativeAdContainer;
    public LinearLayout adContainer;

    private void openTemperature(View v) {
        Intent intent = new Intent(this, TemperatureActivity.class);
        EventLogger.logEvent("normal_page", "chart", "temperature", "interaction", "click");
        startActivity(intent);
    }

    private void openWeight(View v) {
        Intent intent = new Intent(this, WeightActivity.class);
        EventLogger.logEvent("normal_page", "chart", "weight", "interaction", "click");
        startActivity(intent);
    }
    private void openWater(View v){
        Intent intent = new Intent(this, WaterActivity.class);
        EventLogger.logEvent("normal_page", "chart", "drinking_water", "interaction", "click");
        startActivity(intent);
    }

    private void openSex(View v){
        EventLogger.logEvent("normal_page", "chart", "sex_record", "interaction", "click");
        startActivity(new Intent(this, SexActivity.class));
    }

    /**
     * Reapplies the navigation bar colour whenever the base class reports a change, so a skin
     * switch is reflected without reopening the screen.
     */
    @Override
    public void onChanged() {
        super.onChanged();
        applyNavBarColor();
    }

    @Override
    public void initData() {
        super.initData();
        applyNavBarColor();
    }

    @Override
    public int getLayoutId() {
        return com.wm.period.tracker.daily.R.layout.activity_chart;
    }

    @Override
    public void initView() {
        FirebaseRuleUtil.countUserCondition(this, 5);

        EventLogger.logEvent("normal_page", "chart", "page", "interaction", "display");
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        findViewById(R.id.btn_my_weight).setOnClickListener(this::openWeight);
        findViewById(R.id.btn_my_water).setOnClickListener(this::openWater);
        findViewById(R.id.btn_body_temperature).setOnClickListener(this::openTemperature);
        // Same pattern as the other buttons: the click is logged before the chart screen starts.
        findViewById(R.id.btn_menstruation_cycle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChartActivity.this, PeriodChartActivity.class);
                EventLogger.logEvent("normal_page", "chart", "menstrual_cycle", "interaction", "click");
                startActivity(intent);
            }
        });
        View adultOnly = findViewById(R.id.btn_sex_record);

        // If the preference was never stored, the default comes from isProUser, so pro users see
        // the entry and others do not until it is set.
        adultOnly.setVisibility(PrefsManager.getInstance().getBoolean("key_uesr_is_over_18", UserManager.getInstance().isProUser()) ?  View.VISIBLE : View.GONE);
        adultOnly.setOnClickListener(this::openSex);

        loadAd("normalNative");
    }

    /**
     * Null-guarded because the container and ads may never have been set. It removes the displayed
     * ad view and calls markShown on any held native or banner ad. It runs both before a new load
     * and on teardown.
     */
    public final void releaseAds() {
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
        if (bannerAd != null) {
            bannerAd.markShown();
        }
        if (nativeAd != null) {
            nativeAd.markShown();
        }
    }

    /**
     * Returns early for premium users or when AdHelper2 rejects the position. Otherwise it finds
     * the containers and releases any earlier ad, then asks a fresh AdPageManager to show one.
     * Only onAdViewed acts on the result; every other callback is empty.
     */
    public final void loadAd(String position) {
        if (App.isPremium()) {
            return;
        }
        if (!AdHelper2.shouldShowAd(this, position)) {
            return;
        }
        adContainer = findViewById(R.id.ad_container);
        nativeAdContainer = adContainer.findViewById(R.id.native_ad_container);
        // Runs after the lookup so any earlier ad view is removed from the container before a new
        // one can be added.
        releaseAds();
        AdPageManager adPageManager = new AdPageManager(this, position);
        adPageManager.setSelectedIndex(1);
        adPageManager.setListener(new AdEventListener() {
            @Override
            public void onAdLoaded(@Nullable AdsStatus status, @Nullable String adType, @Nullable String adFormat) {

            }

            @Override
            public void onAdViewed(@Nullable BaseAdController ad, @Nullable View view, @Nullable AdsStatus status, @Nullable String adType, @Nullable String adFormat) {
                // Native and banner ads both go into the same native container, replacing its
                // contents. Any other controller type is marked shown and its view is never added;
                // a null ad is ignored.
                if(ad instanceof NativeAdBase){
                    nativeAd = (NativeAdBase)ad;
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(view);
                    nativeAdContainer.invalidate();
                } else if(ad instanceof BaseBannerAd){
                    bannerAd = (BaseBannerAd)ad;
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(view);
                    nativeAdContainer.invalidate();
                } else if(ad != null){
                    ad.markShown();
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus status, @Nullable String adType, @Nullable String adFormat) {

            }

            @Override
            public void onAdShow(@Nullable AdsStatus status, @Nullable String adType, @Nullable String adFormat) {

            }

            @Override
            public void onAdRequest(@Nullable BaseAdController ad, @Nullable AdsStatus status, @Nullable String adType, @Nullable String adFormat) {

            }

            @Override
            public void onDebugLog(@NonNull Object data) {

            }

            @Override
            public void onCustomFail(@Nullable String msg) {

            }

        });
        // The listener is registered before this call so a delivered ad reaches onAdViewed.
        adPageManager.tryShow();
    }

    /**
     * With skins enabled it asks the skin for skin_nav_bar_color, passing color_eef8fd as the
     * default. Otherwise color_eef8fd is used directly.
     */
    public final void applyNavBarColor() {
        if (SkinManager.getInstance().isSkinEnabled()) {
            StatusBarUtils.setBarColor(this, SkinManager.getInstance().getColor("skin_nav_bar_color", getResources().getColor(R.color.color_eef8fd)), false);
        } else {
            StatusBarUtils.setBarColor(this,  getResources().getColor( R.color.color_eef8fd), false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseAds();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Handles a user who became premium after an ad was shown: returning to this screen
        // removes the ad view.
        if (App.isPremium()) {
            releaseAds();
        }
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}

/*
 * Shows a vertical list of month grids running from 1 January 2020 up to today, marks the days
 * that already have a stored period record, and returns the chosen days to the caller.
 * buildCalendar fills the shared months list and dayUnits map that the adapter renders, and saving
 * collects the checked days into an OK result. The save path depends on the calibration extra:
 * either a loading animation followed by the calibration screen, or an attempt at a full-screen ad
 * followed by closing. The canSave flag is cleared while a loading animation runs, which blocks
 * further saves and the back key until finishWithSelection resets it.
 */
package com.wm.period.tracker.daily.ui.activities.picker;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieImageAsset;
import com.common.skin_libs.SkinManager;
import com.common.statistics.repository.beans.AdsStatus;
import com.common.statistics.utils.action.Action0;
import com.common.statistics.utils.action.Action1;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.full.BaseAdController;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.ui.activities.feedback.RateV2Dialog;
import com.wm.period.tracker.daily.ui.activities.picker.adapter.PickerCalendarAdapter;
import com.wm.period.tracker.daily.ui.activities.picker.beans.DayUnit;
import com.wm.period.tracker.daily.ui.activities.picker.beans.MonthData;
import com.wm.period.tracker.daily.ui.activities.subscribe.calibration.CalibrationSubActivity;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.ui.dialog.FullAdLoading;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.FirebaseRuleUtil;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class PickerCalendarActivity extends BaseActivity {

    public ImageView headerImage;
    public RecyclerView recyclerView;
    public View touchOverlay;
    public LottieAnimationView loadingAnimation;

    /**
     * One MonthData per calendar month in date order; each month's day list starts with null cells
     * so its first real day lands in its weekday column.
     */
    public List<MonthData> months = new ArrayList<>();
    public PickerCalendarAdapter adapter;
    /**
     * Every generated day keyed by its local-midnight time in millis; this map and the months list
     * are handed to the adapter and refilled in place by buildCalendar, so the adapter's
     * references stay current.
     */
    public Map<Long, DayUnit> dayUnits = new HashMap<>();
    /**
     * False while a loading animation runs; onSaveClick and onBackPressed do nothing then, and
     * finishWithSelection sets it back to true.
     */
    public boolean canSave = true;
    /**
     * Read from the key_is_to_cali extra; when true, saving leads to the calibration screen
     * instead of the full-screen ad.
     */
    public boolean isToCalibration;
    /**
     * Full-screen controller delivered through onAdViewed; volatile because the ad waiting thread
     * reads it.
     */
    public volatile BaseAdController fullAd;
    /**
     * Set when a full-screen controller has been received and cleared by the other ad callbacks;
     * the waiting thread polls it, hence volatile.
     */
    public volatile boolean isAdLoading = false;
    /**
     * Lets the progress bar pause only once per activity instance, since nothing sets it back to
     * true.
     */
    public boolean shouldTriggerAd = true;
    /**
     * Background thread started by showFullAd; releaseAd interrupts it and sets it to null.
     */
    public volatile Thread adLoadingThread;

    @Override
    public int getLayoutId() {
        return R.layout.activity_picker_calendar;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBarColor(this, Color.WHITE, true);
    }

    @Override
    public void initView() {
        EventLogger.logEvent("normal_page", "period_track", "page",
                "interaction", "display");
        recyclerView = findViewById(R.id.recycler_view);
        touchOverlay = findViewById(R.id.touch_overlay);
        headerImage = findViewById(R.id.iv_header_img);
        loadingAnimation = findViewById(R.id.loading_animation);

        WindowManager w = getWindow().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        w.getDefaultDisplay().getRealMetrics(metrics);
        int screenWidthPx = metrics.widthPixels;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
        // Header height follows the real screen width at a fixed ratio, e.g. a 1080 px wide screen
        // gives (int)(1080 × 0.4368932) = 471 px.
        lp.height = (int) (screenWidthPx * 0.4368932F);
        headerImage.setLayoutParams(lp);

        // The calendar must be built before the adapter is created, since the adapter receives the
        // filled list and map.
        buildCalendar();
        adapter = new PickerCalendarAdapter(months, dayUnits);

        recyclerView.setItemViewCacheSize(60);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        isToCalibration = getIntent().getBooleanExtra("key_is_to_cali", false);
        if (isToCalibration) {
            EventLogger.logEvent("normal_page", "calibration_page", "period_choice_page",
                    "interaction", "display");
        }

        findViewById(R.id.iv_close_page).setOnClickListener(this::onCancelClick);
        findViewById(R.id.btn_select_last).setOnClickListener(this::scrollToLatestMonth);
        // Starts on the second-to-last month, the same position the select-last button scrolls to.
        recyclerView.scrollToPosition(months.size() - 2);
        touchOverlay.setOnTouchListener(new PressScaleTouchListener());
        touchOverlay.setOnClickListener(this::onSaveClick);
    }

    /**
     * 取消并关闭页面
     */
    private void onCancelClick(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * 滚动到最新月份
     */
    private void scrollToLatestMonth(View btn) {
        recyclerView.stopScroll();
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager != null) {
            if (months.size() >= 2) {
                // The size check keeps the position non-negative when fewer than two months exist;
                // the offset of 0 puts that month at the top of the list.
                layoutManager.scrollToPositionWithOffset(months.size() - 2, 0);
            }
        }
    }

    /**
     * Rebuilds months and dayUnits from scratch, clearing both first so repeated calls don't
     * duplicate days. A day is pre-checked only when a stored Period's time equals that day's
     * local-midnight millis exactly.
     */
    public final void buildCalendar() {
        months.clear();
        dayUnits.clear();
        Calendar calendar = Calendar.getInstance();
        long currentTimestamp = DateUtils2.getTodayMillis();
        // The fields are set on a Calendar holding the current time, so every time field is zeroed
        // to land on local midnight of 1 January 2020.
        calendar.set(Calendar.YEAR, 2020);
        calendar.set(Calendar.DAY_OF_YEAR, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long start = calendar.getTimeInMillis();
        List<Period> periods = DataAccess.loadPeriodsByTimeDesc();
        // Indexes periods by their stored time; if two share a time, the later one in the list
        // replaces the earlier, which does not change which days get checked.
        Map<Long, Period> map = new HashMap<>();
        for (Period period : periods) {
            map.put(period.getTime(), period);
        }

        int currentYear = -1;
        int currentMonth = -1;
        MonthData groupData = null;
        // Walks one calendar day at a time from local midnight on 1 January 2020. It
        // stops before the value from getTodayMillis, so the last month in the list is the one
        // holding the last day added.
        while (start < currentTimestamp) {
            calendar.setTimeInMillis(start);
            DayUnit dayUnit = new DayUnit(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE),
                    calendar.get(Calendar.DAY_OF_WEEK), calendar.getTimeInMillis());
            // Both flags are set because finishWithSelection keeps any day that has either one.
            if (map.get(start) != null) {
                dayUnit.setChecked(true);
                dayUnit.setLastSelected(true);
            }
            dayUnits.put(dayUnit.getTimeInMillis(), dayUnit);

            // A new month group starts on the first day and whenever the year or month changes;
            // the finished group is appended before the new one replaces it.
            if (currentYear != dayUnit.getYear() || currentMonth != dayUnit.getMonth() || groupData == null) {
                if (groupData != null) {
                    months.add(groupData);
                }
                // Calendar.MONTH is zero-based, hence the +1 before getMonthName.
                String yearMonth = String.format("%s, %s", DateUtils2.getMonthName(dayUnit.getMonth() + 1), dayUnit.getYear());
                groupData = new MonthData(yearMonth);

                // 月初之前的空白格
                for (int i = 0; i < dayUnit.getDayOfWeek() - 1; i++) {
                    // DAY_OF_WEEK runs from Sunday = 1, so a month beginning on a Wednesday (value
                    // 4) gets 3 null cells, giving a Sunday-first grid; 1 January 2020 is such a
                    // case.
                    groupData.addDay(null);
                }
            }
            groupData.addDay(dayUnit);
            currentYear = dayUnit.getYear();
            currentMonth = dayUnit.getMonth();
            // Advancing with add(DATE, 1) rather than a fixed 24 hours keeps each step on local
            // midnight across daylight-saving changes.
            calendar.add(Calendar.DATE, 1);
            start = calendar.getTimeInMillis();
        }
        // The month still being filled when the loop ends is appended here; with no days
        // generated, months stays empty.
        if (groupData != null) {
            months.add(groupData);
        }
    }

    /**
     * 保存随机等待进度条事件
     */
    private void onSaveClick(View view) {
        // Ignores taps while a loading animation is running.
        if (!canSave) {
            return;
        }

        // 可操作
        FirebaseRuleUtil.countUserCondition(this, 3);
        EventLogger.logEvent("normal_page", "period_track", "save", "interaction",
                "click");

        if (isToCalibration) {
            // 校正页面保存埋点
            EventLogger.logEvent("normal_page", "calibration_page", "period_save",
                    "interaction", "click");
            // Calibration path: after the loading animation, finishWithSelection sets the OK
            // result and then opens the calibration screen instead of finishing.
            playLoadingThenRun(this::openCalibration);
        } else {
            // Other path: onFullAdResult decides between finishing at once and playing the loading
            // animation first.
            showFullAd("setPeriodFull", this::onFullAdResult);
        }
    }

    /**
     * true, which the ad callbacks and the waiting thread report, finishes right away with the
     * selection; false, sent when no ad may be shown, plays the loading animation before
     * finishing.
     */
    private void onFullAdResult(Boolean adResult){
        if (adResult) {
            finishWithSelection(this::finish);
        }else{
            playLoadingThenRun(this::finish);
        }
    }
    
    /**
     * Picks the loading style: when a skin is enabled and supplies loading/period_loading.json,
     * that data is played as a Lottie animation; otherwise the progress bar container is shown.
     * Each style ends by calling finishWithSelection with the given action.
     */
    public final void playLoadingThenRun(Action0 runnable) {
        if (SkinManager.getInstance().isSkinEnabled()) {
            // check for animation
            byte[] animationBuffer = SkinManager.getInstance().getRawBytes("loading/period_loading", ".json", null);
            if (animationBuffer == null) {
                View loadingContainer = findViewById(R.id.progress_container);
                View loadingImage = findViewById(R.id.iv_tab_loading);
                loadingContainer.setVisibility(View.VISIBLE);
                SeekBar seekBar = findViewById(R.id.seek_bar);
                seekBar.setProgress(0);

                // The bar only reports progress; consuming its touches keeps the user from
                // dragging it.
                seekBar.setOnTouchListener(PickerCalendarActivity::consumeBarTouch);

                if (SkinManager.getInstance().isSkinEnabled()) {
                    // Uses the skin's picker_seek_bar_bg drawable, with the bundled one passed in
                    // as the fallback.
                    Drawable drawable = SkinManager.getInstance().getXmlDrawable("picker_seek_bar_bg", getDrawable(R.drawable.picker_seek_bar_bg));
                    seekBar.setProgressDrawable(drawable);
                } else {
                    seekBar.setProgressDrawable(getDrawable(R.drawable.picker_seek_bar_bg));
                }
                animateProgressThenRun(seekBar, loadingImage, runnable);
            } else {
                playLottieThenRun(animationBuffer, runnable);
            }
        } else {
            View loadingContainer = findViewById(R.id.progress_container);
            View loadingImage = findViewById(R.id.iv_tab_loading);
            loadingContainer.setVisibility(View.VISIBLE);
            SeekBar seekBar = findViewById(R.id.seek_bar);
            seekBar.setProgress(0);

            seekBar.setOnTouchListener(PickerCalendarActivity::consumeTouch);

            if (SkinManager.getInstance().isSkinEnabled()) {
                Drawable drawable = SkinManager.getInstance().getXmlDrawable("picker_seek_bar_bg", getDrawable(R.drawable.picker_seek_bar_bg));
                seekBar.setProgressDrawable(drawable);
            } else {
                seekBar.setProgressDrawable(getDrawable(R.drawable.picker_seek_bar_bg));
            }
            animateProgressThenRun(seekBar, loadingImage, runnable);
        }
    }

    /**
     * Plays the skin's Lottie data once and calls finishWithSelection 800 ms after it ends;
     * without the animation view it finishes at once.
     */
    public final void playLottieThenRun(byte[] data, Action0 runnable) {
        if (null == loadingAnimation) {
            finishWithSelection(runnable);
            return;
        }
        loadingAnimation.setAnimation(new ByteArrayInputStream(data), null);
        // Images referenced by the animation are read from the skin by asset id.
        loadingAnimation.setImageAssetDelegate(PickerCalendarActivity::loadLottieImage);

        // Blocks saves and back presses until finishWithSelection runs.
        canSave = false;
        loadingAnimation.setVisibility(View.VISIBLE);
        loadingAnimation.playAnimation();
        // A repeat count of 0 plays the animation a single time, so onAnimationEnd fires after
        // that one pass.
        loadingAnimation.setRepeatCount(0);
        loadingAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animator) {

            }

            @Override
            public void onAnimationEnd(final Animator animator) {
                App.postMainDelayed(() -> callFinish(runnable), 800L);
            }

            @Override
            public void onAnimationCancel(final Animator animator) {

            }

            @Override
            public void onAnimationRepeat(final Animator animator) {

            }

            private void callFinish(Action0 runnable) {
                finishWithSelection(runnable);
            }
        });
    }

    /**
     * Decodes loading/image/<asset id>.png from the skin; returns null when the skin has no such
     * image.
     */
    public static Bitmap loadLottieImage(LottieImageAsset asset) {
        String id = asset.getId();
        byte[] picData = SkinManager.getInstance().getRawBytes("loading/image/" + id, ".png", null);
        if (picData != null) {
            return BitmapFactory.decodeStream(new ByteArrayInputStream(picData));
        }
        return null;
    }

    /**
     * Builds the OK result from every non-null day with checked or lastSelected set, walking
     * months in order so the list is in date order, re-enables saving, then runs the action, or
     * finishes when the action is null. On the calibration path the action opens the next screen,
     * and the result set here is the one the caller gets once onActivityResult finishes this
     * activity.
     */
    public final void finishWithSelection(Action0 runnable) {

        ArrayList<DayUnit> dayUnitList = new ArrayList<>();
        for (MonthData monthDatum : months) {
            for (DayUnit dayUnit : monthDatum.getDays()) {
                if (dayUnit != null && (dayUnit.isChecked() || dayUnit.isLastSelected())) {
                    dayUnitList.add(dayUnit);
                }
            }
        }
        Intent data = new Intent();
        // The list goes in under KEY_TIME_MILLIS_LIST as an ArrayList of DayUnit objects, not of
        // raw times.
        data.putExtra("KEY_TIME_MILLIS_LIST", dayUnitList);
        setResult(Activity.RESULT_OK, data);
        canSave = true;
        if (runnable != null) {
            runnable.call();
        } else {
            finish();
        }
    }

    // 拦截触摸，禁止拖动进度条
    public static boolean consumeBarTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Same touch-consuming behaviour as consumeBarTouch, used by the path without a skin.
     */
    public static boolean consumeTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    /**
     * Request code 1 is the one onActivityResult waits for to close this screen.
     */
    private void openCalibration() {
        Intent intent = new Intent(this, CalibrationSubActivity.class);
        startActivityForResult(intent, 1);
    }

    /**
     * Animates the bar from 0 to 100 over 1500 ms with acceleration, hides it, shows the loading
     * image and calls finishWithSelection 800 ms later. A null bar skips straight to
     * finishWithSelection.
     */
    public final void animateProgressThenRun(SeekBar seekBar, View loadingImage, Action0 runnable) {
        if (seekBar == null) {
            finishWithSelection(runnable);
            return;
        }
        canSave = false;
        if (touchOverlay != null) {
            // Disabling the overlay stops further save clicks at the view level as well as through
            // canSave.
            touchOverlay.setEnabled(false);
        }
        final ValueAnimator progressAnimator = ObjectAnimator.ofFloat(0f, 100f);
        int minValue = 30;
        int maxValue = 80;
        // nextInt(50) + 30 gives a stop point from 30 to 79.
        int limit = new Random().nextInt(maxValue - minValue) + minValue;

        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                seekBar.setProgress((int) ((float) progressAnimator.getAnimatedValue()));
                // Example: with limit 55, the first update at 55 or more freezes the bar for 400
                // ms, then the animation resumes and runs on to 100; the flag is cleared so later
                // updates past the limit don't pause again.
                if ((int) ((float) progressAnimator.getAnimatedValue()) >= limit) {
                    if (shouldTriggerAd) {
                        // 到达随机位置时停顿一次
                        progressAnimator.pause();
                        App.postMainDelayed(() -> {
                            seekBar.setProgress((int) ((float) progressAnimator.getAnimatedValue()));
                            progressAnimator.resume();
                        }, 400);
                        shouldTriggerAd = false;
                    }
                }
            }
        });
        progressAnimator.setDuration(1500L);
        progressAnimator.setInterpolator(new AccelerateInterpolator());
        // The end listener is attached right after start(); it still sees the end, which comes on
        // a later frame after the 1500 ms run.
        progressAnimator.start();
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                seekBar.setVisibility(View.GONE);
                if (loadingImage != null) {
                    loadingImage.setVisibility(View.VISIBLE);
                }
                // The extra 800 ms leaves the loading image on screen before the result is set.
                App.postMainDelayed(() -> callFinish(runnable), 800);
            }

            private void callFinish(Action0 runnable) {
                finishWithSelection(runnable);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen whatever the calibration screen returned; the result set earlier by
        // finishWithSelection stays in place.
        if (requestCode == 1) {
            finish();
        }
    }

    // 加载全屏广告UI
    public final void showFullAd(String placement, Action1<Boolean> onDone) {
        if (RateV2Dialog.shouldShowRateDialog()) {
            if (onDone != null) {
                onDone.call(false);
            }
            return;
        }
        if (!canShowFullAd(placement)) {
            if (onDone != null) {
                onDone.call(false);
            }
            return;
        }
        // Clears any earlier controller and waiting thread before a new attempt.
        releaseAd();
        AdPageManager pageManager = new AdPageManager(this, placement);
        pageManager.setListener(new AdEventListener() {
            @Override
            public void onDebugLog(@NonNull Object msg) {

            }

            @Override
            public void onAdShow(@Nullable AdsStatus adsStatus, @Nullable String cause, @Nullable String key) {
                isAdLoading = false;
                // This time is what canShowFullAd measures its three-minute gap from.
                PrefsManager.getInstance().putLong("key_pre_show_full_ad_time", System.currentTimeMillis());
            }

            @Override
            public void onCustomFail(@Nullable String cause) {
                isAdLoading = false;
                if (onDone != null) {
                    onDone.call(true);
                }
            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus adsStatus, @Nullable String cause, @Nullable String key) {

            }

            @Override
            public void onAdViewed(@Nullable com.github.mitefen.BaseAdController adCtrl, @Nullable View adView, @Nullable AdsStatus adsStatus, @Nullable String cause, @Nullable String key) {
                // Only a full-screen controller is kept for the waiting thread to show; any other
                // controller is marked shown and the attempt reported as done.
                if (adCtrl instanceof BaseAdController) {
                    fullAd = (BaseAdController) adCtrl;
                    isAdLoading = true;
                } else {
                    if (adCtrl != null) {
                        adCtrl.markShown();
                        isAdLoading = false;
                        if (onDone != null) {
                            onDone.call(true);
                        }
                    }
                }
            }

            @Override
            public void onAdRequest(@Nullable com.github.mitefen.BaseAdController adCtrl, @Nullable AdsStatus adsStatus, @Nullable String cause, @Nullable String key) {
                isAdLoading = false;
                if (onDone != null) {
                    onDone.call(true);
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus adsStatus, @Nullable String cause, @Nullable String key) {

            }
        });
        pageManager.tryShow();
        FullAdLoading loading = new FullAdLoading(this);
        loading.show();
        // Waits 3 s for a full-screen controller to arrive through onAdViewed, then checks up to
        // two more times, 1 s apart. If none is shown, the dialog is dismissed and onDone(true) is
        // reported on the UI thread. An interrupt ends the wait silently.
        adLoadingThread = new Thread(() -> {
            try {
                Thread.sleep(3000);
                boolean hasAd = false;
                for (int i = 0; i < 2; i++) {
                    // Only a controller flagged by onAdViewed is shown here; while the flag is
                    // false, the loop waits another second.
                    if (isAdLoading) {
                        if (fullAd != null) {
                            runOnUiThread(this::showLoadedAd);
                            loading.dismissSafely();
                            // adLoadingThread is null only after releaseAd has cleared it; then
                            // the ad counts as handled and nothing more is reported.
                            if (adLoadingThread == null) {
                                hasAd = true;
                                break;
                            }
                            // 中断等待线程，下面的 sleep 会抛出异常结束等待
                            adLoadingThread.interrupt();
                        } else {
                            // Flag set without a controller: stop waiting and report through
                            // onDone below.
                            break;
                        }
                    }
                    Thread.sleep(1000);
                }
                // Reached when no ad was taken over, after the checks run out or the loop breaks.
                if (!hasAd) {
                    loading.dismissSafely();
                    if (onDone != null) {
                        runOnUiThread(() -> onDone.call(true));
                    }
                }
            } catch (InterruptedException ignored) {

            }
        });
        adLoadingThread.start();
    }

    private void showLoadedAd() {
        // Runs on the UI thread; fullAd was non-null when the waiting thread checked it.
        fullAd.show();
    }

    /**
     * Marks any held controller shown and interrupts a live waiting thread, nulling the field that
     * the thread itself checks to see whether it has been released.
     */
    public final void releaseAd() {
        if (fullAd != null) {
            fullAd.markShown();
        }
        if (adLoadingThread != null && adLoadingThread.isAlive()) {
            adLoadingThread.interrupt();
            adLoadingThread = null;
        }
    }

    /**
     * Refuses for premium users or when AdHelper2 disallows the placement, then requires more than
     * three minutes since the last show; e.g. a show 2 minutes ago gives 120000 ms, not above
     * 180000, so false, while with no stored time the default 0 lets it pass.
     */
    public final boolean canShowFullAd(String placement) {
        if (App.isPremium()) return false;
        if (!AdHelper2.shouldShowAd(this, placement)) return false;
        PrefsManager.getInstance().getBoolean("key_is_test_full", false);
        return System.currentTimeMillis() - PrefsManager.getInstance().getLong("key_pre_show_full_ad_time", 0L)
                > TimeUnit.MINUTES.toMillis(3);

    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a loading animation runs.
        if (canSave) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupts the waiting thread so its sleep ends without showing an ad or reporting after
        // this screen is gone.
        releaseAd();
    }
}

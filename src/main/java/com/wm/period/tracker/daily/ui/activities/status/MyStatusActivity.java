/*
 * Shows one month of daily records as a vertical list and can place a native ad as the second row.
 * For each Status in the month it fetches the temperature, water and weight records whose time
 * equals the status time, wraps them in an ExportDay, and hands the list to MyStatusAdapter.
 * Picking another month in DateSelectDialog calls refreshStatuses, which rebuilds the same list
 * and puts the ad row back in. The ad row is an ExportDay whose layout is the ad container;
 * clearNativeAd finds it again by that non-null layout. A SkinLayoutFactory is installed before
 * the content is inflated, listens for skin changes from onResume, and is released in onDestroy.
 */
package com.wm.period.tracker.daily.ui.activities.status;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.LayoutInflaterCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.skin_libs.SkinLayoutFactory;
import com.common.skin_libs.SkinManager;
import com.common.skin_libs.listener.SkinChangeListener;
import com.common.statistics.repository.beans.AdsStatus;
import com.github.mitefen.AdPageManager;
import com.github.mitefen.BaseAdController;
import com.github.mitefen.nativead.NativeAdBase;
import com.github.mitefen.utils.AdEventListener;
import com.github.mitefen.utils.AdHelper2;
import com.google.android.material.R;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecord;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecordDao;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.TemperatureRecord;
import com.wm.period.tracker.daily.greendao.TemperatureRecordDao;
import com.wm.period.tracker.daily.greendao.WeightRecord;
import com.wm.period.tracker.daily.greendao.WeightRecordDao;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.export.ExportDay;
import com.wm.period.tracker.daily.ui.dialog.dateSelect.DateSelectDialog;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.LanguageUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.commons.base.BaseActivity;

public class MyStatusActivity extends BaseActivity implements SkinChangeListener {

    /**
     * The 1-based month and the year being shown; initViews sets them to today and refreshStatuses
     * replaces them.
     */
    public int month;
    public int year;

    public MyStatusAdapter adapter;
    /**
     * The same list the adapter shows: day rows, plus the ad row at index 1 while an ad is
     * present.
     */
    public List<ExportDay> items = new ArrayList<>();

    @Override
    public void beforeSuperOnCreate(Bundle savedInstanceState) {
        super.beforeSuperOnCreate(savedInstanceState);
        // The theme is applied here, before the super call, so it is in place before any view is
        // inflated.
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        Window w = getWindow();
        w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // The layout extends under a transparent status bar, because the translucent flag is
        // cleared and the window draws the bar background itself.
        w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        w.setStatusBarColor(Color.TRANSPARENT);
        LanguageUtils.applyLocale(this);
        // The factory has to be installed before setContentView so that every view inflated for
        // this screen passes through it and can be re-skinned later.
        skinFactory = new SkinLayoutFactory(this);
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), skinFactory);
        setContentView(2131558742);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mForPoxy)
            return;

        // The ad and skin cleanup is skipped when mForPoxy is set, as are the resume and
        // skin-change steps below.
        clearNativeAd();
        SkinManager.getInstance().removeListener(this);
        if (skinFactory != null)
            skinFactory.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mForPoxy)
            return;

        // Checked on every resume, so a user who became premium while away returns to a list with
        // no ad row.
        if (App.isPremium()) {
            clearNativeAd();
        }
        SkinManager.getInstance().addListener(this);
    }

    public SkinLayoutFactory skinFactory;
    @Override
    public void onChanged() {
        if (mForPoxy)
            return;

        // Forwards the skin change to the factory, which holds the views it inflated.
        if (skinFactory != null)
            skinFactory.onChanged();
    }


    public void initViews() {
        findViewById(2131362072).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView rv = findViewById(2131362779);
        View date = findViewById(2131363194);
        TextView tvDate = findViewById(2131362281);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Calendar.MONTH starts at 0, so for example April gives 3, which the +1 turns into 4, the
        // form used by DateUtils2 and the dialog.
        month = calendar.get(Calendar.MONTH) + 1;
        year = calendar.get(Calendar.YEAR);
        tvDate.setText(DateUtils2.getMonthName(month) + ", " + year);

        // Each day makes three extra single-row queries on an exact time match, so a record that
        // lacks the status's exact time is not joined to that day and shows up as absent.
        List<Status> statuses = DataAccess.loadStatusesBetween(DateUtils2.getMonthStart(year, month), DateUtils2.getMonthEnd(year, month));
        for (Status s : statuses) {
            TemperatureRecord temperatureRecord = DatabaseHolder.getInstance().getTemperatureRecordDao2().queryBuilder().where(TemperatureRecordDao.Properties.Time.eq(s.getTime())).unique();
            DrinkWaterRecord drinkWaterRecord = DatabaseHolder.getInstance().getDrinkWaterRecordDao2().queryBuilder().where(DrinkWaterRecordDao.Properties.Time.eq(s.getTime())).unique();
            WeightRecord weightRecord = DatabaseHolder.getInstance().getWeightRecordDao2().queryBuilder().where(WeightRecordDao.Properties.Time.eq(s.getTime())).unique();
            ExportDay day = new ExportDay(s.getTime());
            day.loadRecords(s, temperatureRecord, drinkWaterRecord, weightRecord);
            items.add(day);
        }
        adapter = new MyStatusAdapter(this, items);
        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rv.setAdapter(adapter);
        // The view cache is sized to the first month's row count, so those rows are kept instead
        // of rebound while scrolling; it is not updated when the month changes.
        rv.setItemViewCacheSize(items.size());

        DateSelectDialog dateDialog = new DateSelectDialog(this, year, month);
        // The lambda parameters shadow the fields; refreshStatuses writes them back into the
        // fields.
        dateDialog.setOnDateSelectListener((year, month) -> refreshStatuses(tvDate, year, month));
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateDialog.show();
            }
        });

        // Requested after the list is filled because loadNativeAd returns early on an empty list,
        // so a month with no statuses requests no ad.
        loadNativeAd("normalNative");
    }

    /**
     * Reuses the existing list object when there is one, clearing and refilling it in the same
     * order initViews uses, then pushes it to the adapter.
     */
    private void refreshStatuses(TextView tvDate, Integer year, Integer month) {
        this.year = year;
        this.month = month;
        tvDate.setText(DateUtils2.getMonthName(this.month) + ", " + this.year);
        long start = DateUtils2.getMonthStart(this.year, this.month);
        long end = DateUtils2.getMonthEnd(this.year, this.month);
        if (items != null) {
            items.clear();
        }
        else
            items = new ArrayList<>();

        List<Status> statuses = DataAccess.loadStatusesBetween(start, end);
        for (Status s : statuses) {
            TemperatureRecord temperatureRecord = DatabaseHolder.getInstance().getTemperatureRecordDao2().queryBuilder().where(TemperatureRecordDao.Properties.Time.eq(s.getTime())).unique();
            DrinkWaterRecord drinkWaterRecord = DatabaseHolder.getInstance().getDrinkWaterRecordDao2().queryBuilder().where(DrinkWaterRecordDao.Properties.Time.eq(s.getTime())).unique();
            WeightRecord weightRecord = DatabaseHolder.getInstance().getWeightRecordDao2().queryBuilder().where(WeightRecordDao.Properties.Time.eq(s.getTime())).unique();
            ExportDay day = new ExportDay(s.getTime());
            day.loadRecords(s, temperatureRecord, drinkWaterRecord, weightRecord);
            items.add(day);
        }

        // The native ad occupies the second row of the list
        if (nativeAdItem != null) {
            // Inserting at index 1 needs at least one day row; with three days the result is day1,
            // ad, day2, day3, and with an empty month the ad row is left out.
            if (items != null && items.size() > 0 && adContainer != null)
                items.add(1, nativeAdItem);
        }
        else
            loadNativeAd("normalNative");

        adapter.setList(items);
    }


    /**
     * Receives the loaded ad view and serves as the layout of the ad row.
     */
    public RelativeLayout adContainer;
    public NativeAdBase nativeAd;
    public ExportDay nativeAdItem = null;
    public LinearLayout adWrapper;
    /**
     * True while a request made through tryShow is pending; onAdViewed and onCustomFail set it
     * back to false.
     */
    public boolean adLoading = false;
    /**
     * Empties the container, marks the current ad as shown, forgets the ad row, and then removes
     * from the adapter's data the first item with a non-null layout, which is the ad row that
     * onAdViewed created.
     */
    public final void clearNativeAd() {
        if (adContainer != null)
            adContainer.removeAllViews();
        if (nativeAd != null)
            nativeAd.markShown();
        nativeAdItem = null;

        // Returns early when the list has not been built yet, for example if this runs before
        // initViews.
        if (adapter == null)
            return;
        ExportDay item = null;
        items = adapter.getData();
        for (ExportDay day : items) {
            if (day.getLayout() != null) {
                item = day;
                break;
            }
        }
        if (item != null)
            items.remove(item);
        adapter.setList(items);
    }


    /**
     * Stops if the user is premium, if AdHelper2 refuses this position, if an ad row already
     * exists, if a request is pending, or if there are no day rows to place the ad after.
     */
    public final void loadNativeAd(String posId) {
        if (App.isPremium())
            return;

        if (!AdHelper2.shouldShowAd(this, posId))
            return;

        if (nativeAdItem != null)
            return;

        if (adLoading)
            return;

        if (items == null || items.size() == 0)
            return;

        // A new wrapper and container are inflated for each request, and adContainer is switched
        // to the new container before clearNativeAd runs.
        View view = LayoutInflater.from(MyStatusActivity.this).inflate(2131558577, null, false);
        adWrapper = view.findViewById(2131361878);
        adContainer = adWrapper.findViewById(2131361885);

        // Marks the previous ad as shown and removes any leftover ad row before the new request.
        clearNativeAd();
        adWrapper.setVisibility(View.GONE);
        AdPageManager pageManager = new AdPageManager(this, posId);
        pageManager.setSelectedIndex(0);
        pageManager.setListener(new AdEventListener() {
            @Override
            public void onDebugLog(@NonNull Object o) {

            }

            @Override
            public void onAdRequest(@Nullable BaseAdController baseAdController, @Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {

            }

            @Override
            public void onAdLoaded(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {

            }

            @Override
            public void onAdViewed(@Nullable BaseAdController baseAdController, @Nullable View view, @Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {
                // Only a NativeAdBase result is placed in the list; any other controller is marked
                // shown and not displayed.
                adLoading = false;
                if (baseAdController instanceof NativeAdBase) {
                    nativeAd = (NativeAdBase) baseAdController;
                    if (adContainer != null) {
                        adContainer.removeAllViews();
                        adContainer.addView(view);
                        adContainer.invalidate();
                    }

                    // The row is created and inserted only once, so a repeat callback just swaps
                    // the view inside the existing container.
                    if (nativeAdItem == null) {
                        nativeAdItem = new ExportDay();
                        nativeAdItem.setLayout(adContainer);

                        if (items != null && items.size() > 0 && adapter != null) {
                            items.add(1, nativeAdItem);
                            adapter.setList(items);
                        }
                    }
                }
                else {
                    if (baseAdController != null)
                        baseAdController.markShown();
                }
            }

            @Override
            public void onAdClicked(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {

            }

            @Override
            public void onAdShow(@Nullable AdsStatus adsStatus, @Nullable String s, @Nullable String s1) {

            }

            @Override
            public void onCustomFail(@Nullable String s) {
                adLoading = false;
            }
        });
        pageManager.tryShow();
        // Blocks further loadNativeAd calls while this stays true.
        adLoading = true;

    }
}

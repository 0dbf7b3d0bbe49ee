/*
 * Shows the user's weight history as a draggable line chart whose X axis counts days from January
 * 1 of the earliest record's year to the end of the current year. initView sizes the header and
 * calls loadWeightRecords. That method reads every weight record into weightRecords, sets
 * startYear and endYear, runs setupChart and drawChartData, then scrolls near today. New entries
 * come from WeightDialog, and saveWeightRecord stores them and reruns loadWeightRecords, so the
 * chart is rebuilt from the database after each save. startYear feeds the axis formatter, the
 * entry positions and the scroll target, so all three must use the same value.
 */
package com.wm.period.tracker.daily.ui.activities.charts.weight;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.skin_libs.SkinManager;
import com.github.mikephil.charting.charts.CustomLinearChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.StatusDao;
import com.wm.period.tracker.daily.greendao.WeightRecord;
import com.wm.period.tracker.daily.greendao.WeightRecordDao;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.views.PressScaleTouchListener;
import com.wm.period.tracker.daily.views.WeightDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WeightActivity extends BaseActivity {
    public CustomLinearChart chart;
    public ImageView headerImage;
    /**
     * Points drawn on the chart, where x is the day distance from January 1 of startYear and y is
     * the recorded weight; refilled on each drawChartData call.
     */
    public List<Entry> chartEntries = new ArrayList<>();
    public List<Entry> targetEntries = new ArrayList<>();
    /**
     * All stored weight records in ascending time order; also handed to WeightDialog.
     */
    public List<WeightRecord> weightRecords = new ArrayList<>();
    /**
     * Year of the oldest record, or the current year when there are none; day 0 on the X axis is
     * January 1 of this year. The initial value is overwritten in loadWeightRecords before any
     * drawing.
     */
    public int startYear = 2021;
    public int endYear = 2021;
    /**
     * Sum of the lengths of every year from startYear to endYear, used as the X axis maximum; e.g.
     * 2023 to 2024 gives 365 + 366 = 731.
     */
    public int totalDays = 0;
    public boolean isChartReady = false;
    public boolean isChartConfigured = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_weight;
    }

    @Override
    public void initView() {
        chart = (CustomLinearChart) findViewById(R.id.linechart);
        headerImage = (ImageView) findViewById(R.id.bg);
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getRealMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        // Header image height follows a fixed ratio of the screen width
        float scale = 0.4368932F;
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
        // E.g. a 1080 px wide screen gives a header of (int)(1080 * 0.4368932) = 471 px.
        imageParams.height = (int) (screenWidth * scale);
        headerImage.setLayoutParams(imageParams);
        // Must follow the lookup of chart above, because loading configures and fills the chart
        // straight away.
        loadWeightRecords();
        // The add_btn view scrolls the chart back to today; the separate add view opens the entry
        // dialog.
        findViewById(R.id.add_btn).setOnClickListener(this::scrollToToday);
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
        View addView = findViewById(R.id.add);
        addView.setOnTouchListener(new PressScaleTouchListener());
        addView.setOnClickListener(this::onAddClick);

    }

    @Override
    public void refreshSkin() {
        super.refreshSkin();
        applyStatusBarColor();
    }

    @Override
    public void initData() {
        super.initData();
        applyStatusBarColor();
    }

    public final void loadWeightRecords() {
        // Oldest first, so index 0 decides startYear below.
        List<WeightRecord> list = DatabaseHolder.getInstance().getWeightRecordDao2().queryBuilder()
                .orderAsc(WeightRecordDao.Properties.Time)
                .list();
        weightRecords.clear();
        weightRecords.addAll(list);
        Calendar cal = Calendar.getInstance();
        if (list.size() > 0) {
            cal.setTimeInMillis(list.get(0).getTime());
            startYear = cal.get(Calendar.YEAR);
        } else {
            cal.setTimeInMillis(System.currentTimeMillis());
            startYear = cal.get(Calendar.YEAR);
        }
        // The chart always runs through the current year, even when the newest record is older.
        cal.setTimeInMillis(System.currentTimeMillis());
        endYear = cal.get(Calendar.YEAR);
        setupChart();
        drawChartData();
        // Today's day index in the same coordinates as the entries; moveViewToX puts the
        // viewport's left edge ten days earlier, e.g. today at day 200 puts x = 190 at the left.
        int currentDayOfYear = DateUtils2.daysBetween(DateUtils2.yearStartMillis(startYear), System.currentTimeMillis());
        chart.moveViewToX(currentDayOfYear - 10);
    }

    /**
     * With pinch and both scale directions off, only dragging is possible and the visible width is
     * fixed by the scale minima set below.
     */
    public final void setupChart() {
        chart.setPinchZoom(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setDragEnabled(true);
        chart.getDescription().setEnabled(false);
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);
        chart.getAxisRight().setEnabled(false);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // Both axes start at zero, so day 0 and a zero weight are always inside the range.
        chart.getXAxis().setAxisMinimum(0f);
        YAxis yAxis = chart.getAxisLeft();
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setAxisMinimum(0f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Day 0 (January 1 of startYear) is left unlabeled.
                if (value == 0) return "";
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(DateUtils2.yearStartMillis(startYear));
                // Calendar is lenient by default, so days past the year's end roll into the next
                // year; e.g. with startYear 2023, value 400 sets day 401, which is February 5,
                // 2024, labeled 5.
                cal.set(Calendar.DAY_OF_YEAR, (int) value + 1);
                String label = "" + cal.get(Calendar.DAY_OF_MONTH);
                // Only the first of a month gets a month prefix, e.g. value 31 sets day 32,
                // February 1, shown as 2/1.
                if (cal.get(Calendar.DAY_OF_MONTH) == 1) {
                    label = (cal.get(Calendar.MONTH) + 1) + "/" + label;
                }
                return label;
            }
        });

        // Counts both end years, e.g. records from 2023 viewed in 2024 give 2.
        int years = endYear - startYear + 1;
        // Minimum X scale for the span, e.g. one year gives (365 + 1) / 10 = 36.6 and two years
        // give 73.1.
        float scaleX = (float) ((365 * years + 1) / 10f);
        chart.setScaleMinima(scaleX, (float) 1);
        // Asks for about eleven labels without forcing exact spacing.
        xAxis.setLabelCount(11, false);
        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartLongPressed(MotionEvent me) {
            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {
            }

            @Override
            public void onChartScale(MotionEvent me, float scaleX, float scaleY) {
            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        });
    }

    public final void drawChartData() {
        if (chartEntries != null) {
            chartEntries.clear();
        }
        // Returns before touching the chart when initView has not found it yet.
        if (chart == null) {
            return;
        }
        chart.clear();
        // With no records the chart keeps only the placeholder text, so averageWeight is never
        // called here with an empty list.
        if (weightRecords.isEmpty()) {
            chart.setNoDataText("No Record");
            return;
        }
        double avg = averageWeight(weightRecords);
        totalDays = 0;
        for (int v = startYear; v <= endYear; v++) {
            totalDays += DateUtils2.getDaysInYear(v);
        }
        for (int i = 0; i < weightRecords.size(); i++) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(weightRecords.get(i).getTime());
            // Records outside startYear to endYear, such as ones dated after the current year, are
            // left off the chart.
            if (cal.get(Calendar.YEAR) < startYear || cal.get(Calendar.YEAR) > endYear) continue;
            // Same day distance from January 1 of startYear that the formatter and the scroll
            // target use.
            int dayOfYear = DateUtils2.daysBetween(DateUtils2.yearStartMillis(startYear), cal.getTimeInMillis());
            chartEntries.add(new Entry(dayOfYear, (float) weightRecords.get(i).getWeight()));
        }
        // The axis spans every day of every covered year, not just the recorded range.
        chart.getXAxis().setAxisMaximum(totalDays);
        LineDataSet set1 = new LineDataSet(chartEntries, "");
        set1.setDrawValues(false);
        set1.setColor(Color.parseColor("#7965DB"));
        set1.setLineWidth(2f);
        set1.setCircleColor(Color.parseColor("#7965DB"));
        set1.setCircleRadius(3f);
        set1.setCircleHoleColor(Color.parseColor("#7965DB"));
        set1.setDrawCircleHole(true);
        set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        // Old limit lines are removed first, so each redraw shows a single average line.
        chart.getAxisLeft().removeAllLimitLines();
        // Horizontal line at the mean of all loaded records.
        LimitLine ll1 = new LimitLine((float) avg, "");
        ll1.setLineColor(Color.parseColor("#FF9783"));
        chart.getAxisLeft().addLimitLine(ll1);
        LineDataSet set2 = new LineDataSet(targetEntries, "");
        set2.setDrawValues(false);
        set2.setCircleRadius(0f);
        set2.setDrawCircles(false);
        set2.setLineWidth(2f);
        set2.setColor(Color.parseColor("#673AB7"));
        LineData lineData = new LineData(set1);
        chart.setData(lineData);
        // notifyDataSetChanged recomputes axis ranges from the new data before invalidate redraws.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    private void onAddClick(View view) {
        EventLogger.logEvent("normal_page", "chart_add", "weight", "interaction", "click");
        showWeightDialog();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void scrollToToday(View v) {
        chart.disableScroll();
        // Same offset as in loadWeightRecords, so the view returns to its initial position.
        int currentDayOfYear = DateUtils2.daysBetween(DateUtils2.yearStartMillis(startYear), System.currentTimeMillis());
        chart.moveViewToX(currentDayOfYear - 10);
    }

    public final void showWeightDialog() {
        WeightDialog dialog = new WeightDialog(this);
        // Saving in the dialog hands the date and weight back to saveWeightRecord, which refreshes
        // this screen.
        dialog.setSaveListener((date, weight) -> saveWeightRecord(date, weight));
        dialog.setRecords(weightRecords);
        dialog.show();
    }

    private void saveWeightRecord(Long date, Float weight) {
        WeightRecord record = new WeightRecord(date, weight);
        // greenDAO's insertOrReplace overwrites a row with the same primary key instead of failing
        // on a duplicate.
        DatabaseHolder.getInstance().getWeightRecordDao2().insertOrReplace(record);
        // A Status row is created for the same time only when none exists, so an existing status
        // for that time is left untouched.
        Status existed = (Status) DatabaseHolder.getInstance().getStatusDao2().queryBuilder()
                .where(StatusDao.Properties.Time.eq(date))
                .unique();
        if (existed == null) {
            Status status = new Status();
            status.setTime(date);
            DatabaseHolder.getInstance().getStatusDao2().insertOrReplace(status);
        }
        // Rebuilds the years, entries and average from the database, then scrolls back to today.
        loadWeightRecords();
    }

    /**
     * Arithmetic mean of getWeight over the list, e.g. 60, 62 and 64 give 62; an empty list
     * divides 0 by 0 and yields NaN.
     */
    public final double averageWeight(List<WeightRecord> records) {
        double total = 0;
        for (int i = 0; i < records.size(); i++) {
            total += (double) records.get(i).getWeight();
        }
        return (total / records.size());
    }

    public final void applyStatusBarColor() {
        // With a skin active its nav bar color is used, with main_bg passed as the default.
        if (SkinManager.getInstance().isSkinEnabled()) {
            StatusBarUtils.setColor(this, SkinManager.getInstance().getColor("skin_nav_bar_color", getResources().getColor(R.color.main_bg)), false);
        } else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.main_bg), false);
        }
    }
}

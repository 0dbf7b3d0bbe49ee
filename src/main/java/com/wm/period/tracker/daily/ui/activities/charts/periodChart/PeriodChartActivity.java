/*
 * Draws a bar chart of period history and the average period and cycle lengths. initView calls
 * loadPeriods, which loads every period record in ascending time order and configures the chart.
 * populateChart then groups the records into periods and fills the bar entries, date labels,
 * counters and averages held in fields. A record less than seven days after the previous record
 * joins the current period; a larger gap starts a new one. The days from the previous period's
 * first record to the new record become that period's interval bar. initView reads the averages
 * only after loadPeriods, showing "--" for any that stayed 0.
 */
package com.wm.period.tracker.daily.ui.activities.charts.periodChart;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.skin_libs.SkinManager;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.views.XYMarkerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PeriodChartActivity extends BaseActivity {
    public List<Period> periods = new ArrayList<>();
    public BarChart chart;
    public TextView periodDurationView;
    public TextView cycleLengthView;
    /**
     * Both lists are keyed by period x position starting at 1. The first holds record counts per
     * period; the second holds days to the next period's start, so the last period has no interval
     * bar.
     */
    public List<BarEntry> periodBarEntries = new ArrayList<>();
    public List<BarEntry> intervalBarEntries = new ArrayList<>();
    /**
     * The label at index i is the first-record date of the period at x position i + 1.
     */
    public List<String> dateLabels = new ArrayList<>();
    /**
     * Set by populateChart and used for the x-axis maximum, the minimum zoom and the initial
     * scroll position in loadPeriods.
     */
    public int periodCount = 0;
    /**
     * Stay 0 when nothing could be averaged, which initView renders as "--".
     */
    public int averagePeriodLength = 0;
    public int averageCycleLength = 0;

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
        return R.layout.activity_period_chart;
    }

    @Override
    public void initView() {
        ImageView backBtn = findViewById(R.id.iv_back);
        periodDurationView = findViewById(R.id.tv_period_duration);
        cycleLengthView = findViewById(R.id.tv_cycle_length);
        chart = findViewById(R.id.barchart);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Must run before the text views are filled, because it computes the averages they
        // display.
        loadPeriods();
        if (averagePeriodLength != 0) {
            periodDurationView.setText(String.valueOf(averagePeriodLength));
        } else {
            periodDurationView.setText("--");
        }
        if (averageCycleLength != 0) {
            cycleLengthView.setText(String.valueOf(averageCycleLength));
        } else {
            cycleLengthView.setText("--");
        }
    }

    /**
     * Runs before populateChart. The x-axis formatter reads dateLabels whenever labels are drawn,
     * so labels added afterwards still appear.
     */
    public final void configureChart() {
        chart.setPinchZoom(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setDragEnabled(true);

        Description description = chart.getDescription();
        description.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        chart.getXAxis().setAxisMinimum(0);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0);
        ValueFormatter valueFormatter = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Maps x back to a label index. With two labels, x = 1 gives label 0 and x = 2
                // gives label 1, while x = 0 or x = 3 and beyond give empty text, so the padding
                // slots stay unlabeled.
                if (value <= 0) {
                    return "";
                }
                if (value > dateLabels.size()) {
                    return "";
                }
                return dateLabels.get((int)(value - 1));
            }
        };
        xAxis.setValueFormatter(valueFormatter);
        ValueFormatter valueFormatter2 = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int)value;
            }
        };
        leftAxis.setValueFormatter(valueFormatter2);

        Legend l = chart.getLegend();
        l.setForm(Legend.LegendForm.CIRCLE);
        l.setFormSize(9f);
        l.setXEntrySpace(4f);
        l.setTextSize(20f);
        l.setTextColor(Color.BLUE);
        l.setEnabled(false);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);

        // The marker is given the same date formatter as the x axis.
        MarkerView mv = new XYMarkerView(this, valueFormatter);
        mv.setChartView(chart);
        chart.setMarker(mv);
        // Asks for about six x labels; false leaves the count unforced, and granularity 1 keeps
        // labels on whole positions.
        xAxis.setLabelCount(6, false);
    }

    /**
     * 604800000 ms is 7 × 24 × 3600 × 1000, one week. Records arrive in ascending order, so diff
     * is never negative. A gap of exactly seven days or more returns false and starts a new
     * period.
     */
    public final boolean isWithinWeek(long time1, long time2) {
        long diff = time2 - time1;
        return diff < 604800000;
    }

    /**
     * Each record adds one to the current period, so period length counts records, not calendar
     * days. Example with records on days 0, 1, 2, 28, 29 and 57: the periods are (x=1, 3 records,
     * interval 28), (x=2, 2 records, interval 29) and (x=3, 1 record). averageCycleLength becomes
     * 57 / 2 = 28 and averagePeriodLength becomes 5 / 2 = 2.
     */
    public final void populateChart() {
        if (periodBarEntries != null) {
            periodBarEntries.clear();
        }
        if (intervalBarEntries != null) {
            intervalBarEntries.clear();
        }
        if (chart == null) {
            return;
        }
        chart.clear();
        // With no records, the chart shows "No Record" and the averages keep their current values,
        // 0 on first load.
        if (periods.isEmpty()) {
            chart.setNoDataText("No Record");
            return;
        }

        long previousPeriodTime = -1;
        long firstPeriodTime = -1;
        int currentPeriodDays = 0;
        int periodIndex = 0;
        int totalIntervalDays = 0;
        int totalPeriodDays = 0;
        int intervalCount = 0;
        int periodCountInMonth = 0;

        // Records less than a week after the previous one belong to the same period.
        for (int i = 0; i < periods.size(); i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(periods.get(i).getTime());
            long periodTime = periods.get(i).getTime();
            if (previousPeriodTime == -1) {
                int month = calendar.get(Calendar.MONTH) + 1;
                int day = calendar.get(Calendar.DAY_OF_MONTH);
                int year = calendar.get(Calendar.YEAR);
                dateLabels.add(month + "/" + day + "/" + year);
                periodIndex++;
                currentPeriodDays++;
                periodCount++;
                firstPeriodTime = periodTime;
            } else {
                if (!isWithinWeek(previousPeriodTime, periodTime)) {
                    // Measured from the previous period's first record, not its last. Integer
                    // division floors the result, so a 28.5-day gap counts as 28.
                    long intervalDays = (periodTime - firstPeriodTime)/(1000 * 60 * 60 * 24);
                    totalPeriodDays += currentPeriodDays;
                    totalIntervalDays += intervalDays;
                    periodBarEntries.add(new BarEntry(periodIndex, currentPeriodDays));
                    intervalBarEntries.add(new BarEntry(periodIndex, intervalDays));
                    periodCountInMonth ++;
                    intervalCount++;
                    periodCount++;
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    int year = calendar.get(Calendar.YEAR);
                    dateLabels.add(month + "/" + day + "/" + year);
                    periodIndex++;
                    currentPeriodDays = 1;
                    firstPeriodTime = periodTime;
                } else {
                    currentPeriodDays++;
                }
            }
            previousPeriodTime = periodTime;
        }
        // The last period is closed only here. It gets a day-count bar but no interval bar, and is
        // left out of totalPeriodDays unless it is the only period.
        periodBarEntries.add(new BarEntry(periodIndex, currentPeriodDays));
        if (intervalCount != 0) {
            averageCycleLength = totalIntervalDays / intervalCount;
        }
        if (periodCountInMonth != 0) {
            averagePeriodLength = totalPeriodDays / periodCountInMonth;
        } else {
            // With a single period there is no closed predecessor, so its own record count becomes
            // the average.
            if (currentPeriodDays != 0) {
                averagePeriodLength = currentPeriodDays;
            }
        }

        // Leaves three empty slots after the last period. With 3 periods the axis runs from 0 to
        // 6.
        chart.getXAxis().setAxisMaximum(periodCount + 3);
        // Sets a minimum x zoom of periodCount / 5. With 10 periods the x scale is at least 2, so
        // at most half the axis is visible at once.
        chart.setScaleMinima((float) periodCount / 5, 1f);

        BarDataSet intervalDataSet = new BarDataSet(intervalBarEntries, "");
        intervalDataSet.setColor(Color.parseColor("#7965DB"));
        intervalDataSet.setValueTextSize(9f);
        intervalDataSet.setFormLineWidth(1f);
        intervalDataSet.setFormSize(15f);
        intervalDataSet.setDrawIcons(false);
        ValueFormatter valueFormatter2 = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // A zero value prints no text above its bar.
                if (value == 0) {
                    return "";
                }
                return String.valueOf((int) value);
            }
        };
        intervalDataSet.setValueFormatter(valueFormatter2);

        BarDataSet periodDataSet = new BarDataSet(periodBarEntries, "");
        periodDataSet.setColor(Color.parseColor("#F46270"));
        periodDataSet.setValueTextSize(9f);
        periodDataSet.setFormLineWidth(1f);
        periodDataSet.setFormSize(15f);
        periodDataSet.setDrawIcons(false);
        ValueFormatter valueFormatter3 = new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (value == 0) {
                    return "";
                }
                return String.valueOf((int) value);
            }
        };
        periodDataSet.setValueFormatter(valueFormatter3);

        // No grouping call follows, so each period's bar shares its x with its interval bar. The
        // interval set comes first and is drawn beneath, with both bars 0.3 wide.
        BarData data = new BarData(intervalDataSet, periodDataSet);
        data.setBarWidth(0.3f);
        chart.setData(data);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Replaces the cached records with a fresh ascending load. configureChart must run before
     * populateChart so the axis maximum and data land on a configured chart. Scrolling to
     * periodCount - 5 brings the newest periods into view.
     */
    public final void loadPeriods() {
        List<Period> listPeriod = DataAccess.loadPeriodsByTimeAsc();
        periods.clear();
        periods.addAll(listPeriod);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTimeInMillis(System.currentTimeMillis());
        configureChart();
        populateChart();
        chart.moveViewToX(periodCount - 5);

    }

    /**
     * With skins enabled, the skin's skin_nav_bar_color is used, with color_eef8fd passed as its
     * default. Otherwise color_eef8fd is applied directly.
     */
    public final void applyNavBarColor() {
        if (SkinManager.getInstance().isSkinEnabled()) {
            StatusBarUtils.setBarColor(this, SkinManager.getInstance().getColor("skin_nav_bar_color", getResources().getColor(R.color.color_eef8fd)), false);
        } else {
            StatusBarUtils.setBarColor(this,  getResources().getColor( R.color.color_eef8fd), false);
        }
    }
}

/*
 * Shows daily water intake as a bar chart that scrolls sideways. Each bar's x value is the number
 * of days from the start of the year of the earliest record, and the axis runs to the end of the
 * current year. loadRecords reads every record sorted by time, sets startYear and endYear, sets up
 * the chart, rebuilds its data and scrolls near today. The add button opens AddWaterDialog, which
 * shares the records list. Its result goes to saveRecord, which stores the value and calls
 * loadRecords again. The axis label formatter reads startYear, so the labels follow each reload.
 */
package com.wm.period.tracker.daily.ui.activities.charts.water;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CustomBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecord;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecordDao;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.StatusDao;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WaterActivity extends BaseActivity {


    public CustomBarChart chart;
    public TextView addButton;

    public List<BarEntry> entries = new ArrayList<>();
    public List<DrinkWaterRecord> records = new ArrayList<>();
    /**
     * These defaults are replaced in loadRecords. startYear becomes the year of the earliest
     * record, or the current year when there are none, and endYear becomes the current year.
     */
    public int startYear = 2021;
    public int endYear = 2022;
    public Spinner goalSpinner;
    /**
     * Set in refreshChart to the total number of days in startYear through endYear, not an amount
     * of water, and used as the x-axis maximum.
     */
    public int totalWater = 0;
    public boolean dataLoaded = false;
    public boolean chartMoved = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_water;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView() {
        goalSpinner = findViewById(R.id.spinner);
        chart = findViewById(R.id.chart);
        addButton = findViewById(R.id.iv_add);

        setupGoalSpinner();

        // loadRecords calls setupChart and moveViewToX, so it must run after the chart view has
        // been found.
        loadRecords();

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);

        findViewById(R.id.layout_today).setOnClickListener(this::scrollToToday);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("normal_page", "chart_add", "drinking_water", "interaction", "click");
                showAddDialog();

            }
        });
    }

    /**
     * Runs on every loadRecords, so the chart settings and the year span are applied again after
     * each save.
     */
    public final void setupChart() {
        chart.setPinchZoom(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);

        chart.setDragEnabled(true);

        chart.getDescription().setEnabled(false);
        chart.getLegend().setForm(Legend.LegendForm.NONE);
        chart.getAxisRight().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        // With the minimum at 0, x = 0 is the first day of startYear. The formatter below gives
        // that point an empty label.
        chart.getXAxis().setAxisMinimum(0);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0);

        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {

                if (value == 0) {
                    return "";
                }

                // Turns day offset value into day of year value + 1 of startYear. A lenient
                // Calendar rolls offsets past the year's end into the following years, so in a
                // 365-day year value 365 becomes the first of January of the next year.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtils2.getYearStart(startYear));
                calendar.set(Calendar.DAY_OF_YEAR, (int) value + 1);

                String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
                if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                    // The month is prefixed on the first of each month, so the first of March
                    // shows "3/1" and other days show only the day number.
                    day = calendar.get(Calendar.MONTH) + 1 + "/" + day;
                }
                return day;
            }
        });


        // Zooming by the span's days divided by ten leaves about ten days in view. For two years
        // that is 2 * 365 / 10 = 73 times, and 730 / 73 = 10 days.
        float chartWidth = (float) (endYear - startYear + 1) * 365 / 10;
        chart.setScaleMinima(chartWidth, 1f);

        xAxis.setLabelCount(11, false);

        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartFling(MotionEvent me, MotionEvent lastPerformedGesture, float velocityX, float velocityY) {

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
            public void onChartSingleTapped(MotionEvent me) {

            }
        });
    }

    public final void setupGoalSpinner() {
        if (goalSpinner == null) {
            return;
        }

        // Preselects the entry whose text equals the goal plus " ml", and falls back to index 0
        // when none matches.
        int goal = PrefsManager.getInstance().getInt("KEY_DRINK_GOAL", 2000);
        String[] goals = getResources().getStringArray(R.array.water_goal);
        int defaultSelection = 0;
        for (int i = 0; i < goals.length; i++) {
            String goalString = goal + " ml";
            if (goals[i].equals(goalString)) {
                defaultSelection = i;
                break;
            }
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.water_goal, R.layout.layout_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        goalSpinner.setAdapter(adapter);
        goalSpinner.setSelection(defaultSelection, true);
        goalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int goalNum;
                try {
                    // Takes the number before the first space, so "2500 ml" gives 2500. Any parse
                    // failure saves 2000 instead. AddWaterDialog reads this setting each time it
                    // is built, so the next dialog uses the new bar maximum.
                    goalNum = Integer.parseInt(goals[position].substring(0, goals[position].indexOf(" ")));
                } catch (Exception e) {
                    e.printStackTrace();
                    goalNum = 2000;
                }
                PrefsManager.getInstance().putInt("KEY_DRINK_GOAL", goalNum);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public final void refreshChart() {
        if (entries != null) {
            entries.clear();
        }

        if (chart == null) {
            return;
        }

        chart.clear();

        // With no records the method returns before setting data, so the chart shows the no-data
        // text.
        if (records.isEmpty()) {
            chart.setNoDataText("No Record");
            return;
        }

        totalWater = 0;
        for (int i = startYear; i <= endYear; i++) {
            totalWater += DateUtils2.getDaysInYear(i);
        }

        for (int i = 0; i < records.size(); i++) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(records.get(i).getTime());
            // Only records whose year falls within startYear to endYear become bars. The x value
            // is the daysBetween count from the start of startYear.
            if (calendar.get(Calendar.YEAR) >= startYear && calendar.get(Calendar.YEAR) <= endYear) {

                int dayCount = DateUtils2.daysBetween(DateUtils2.getYearStart(startYear), calendar.getTimeInMillis());
                BarEntry barEntry = new BarEntry(dayCount, records.get(i).getWater());
                entries.add(barEntry);
            }
        }

        chart.getXAxis().setAxisMaximum(totalWater);

        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setColor(Color.parseColor("#F46270"));
        dataSet.setValueTextSize(9);
        dataSet.setFormLineWidth(1);
        dataSet.setFormSize(15);
        dataSet.setDrawIcons(false);
        dataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // A zero value gets no label and other values are truncated, so 250.7 shows as
                // "250".
                if (value == 0) {
                    return "";
                }

                return String.valueOf((int) value);
            }
        });
        BarData barData = new BarData(dataSet);
        // Each bar is 0.3 of one x unit, which is one day.
        barData.setBarWidth(0.3f);
        chart.setData(barData);
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    public final void loadRecords() {
        DrinkWaterRecordDao drinkWaterRecordDao = DatabaseHolder.getInstance().getDrinkWaterRecordDao2();
        // Sorting by time ascending puts the earliest record first, which is where startYear comes
        // from.
        List<DrinkWaterRecord> list = drinkWaterRecordDao.queryBuilder().orderAsc(DrinkWaterRecordDao.Properties.Time).list();
        records.clear();
        records.addAll(list);
        Calendar calendar = Calendar.getInstance();
        if (list.size() > 0) {
            calendar.setTimeInMillis(list.get(0).getTime());
            startYear = calendar.get(Calendar.YEAR);
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
            startYear = calendar.get(Calendar.YEAR);
        }

        calendar.setTimeInMillis(System.currentTimeMillis());
        endYear = calendar.get(Calendar.YEAR);

        setupChart();

        refreshChart();

        int dayCount = DateUtils2.daysBetween(DateUtils2.getYearStart(startYear), System.currentTimeMillis());
        // moveViewToX sets the left edge of the view. Starting five days before today puts today
        // near the middle of the roughly ten-day window. This also runs when there are no records.
        chart.moveViewToX(dayCount - 5);
    }

    private void scrollToToday(View v) {
        chart.disableScroll();
        int dayCount = DateUtils2.daysBetween(DateUtils2.getYearStart(startYear), System.currentTimeMillis());
        // Uses the same five-day offset as loadRecords, so today ends up in the same place in the
        // view.
        chart.moveViewToX(dayCount - 5);
    }

    public final void showAddDialog() {
        AddWaterDialog addWaterDialog = new AddWaterDialog(this);
        addWaterDialog.setOnAddListener(this::saveRecord);
        // The dialog gets this same list, not a copy, so its day lookups see the records as last
        // loaded.
        addWaterDialog.setRecords(records);
        addWaterDialog.show();
    }

    /**
     * Stores the amount with insertOrReplace, so a record with the same key is overwritten. It
     * then makes sure a Status row exists for that day and leaves any existing row as it is.
     * Finally it reloads everything, which redraws the chart and scrolls back near today.
     */
    private void saveRecord(Long timeInMills, Float record) {
        DrinkWaterRecord drinkWaterRecord = new DrinkWaterRecord(timeInMills, record);
        DatabaseHolder.getInstance().getDrinkWaterRecordDao2().insertOrReplace(drinkWaterRecord);
        StatusDao statusDao = DatabaseHolder.getInstance().getStatusDao2();
        Status status = statusDao.queryBuilder().where(StatusDao.Properties.Time.eq(timeInMills)).unique();
        if (status == null) {
            Status s = new Status();
            s.setTime(timeInMills);
            statusDao.insertOrReplace(s);
        }

        loadRecords();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

}

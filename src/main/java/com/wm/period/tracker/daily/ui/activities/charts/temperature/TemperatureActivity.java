/*
 * Shows a draggable line chart of stored daily temperatures from the first recorded year through
 * the current year, with a limit line at the average, and adds new readings through
 * AddTemperatureDialog. loadRecords is the central step: it reloads the records sorted by time,
 * works out the year range, sets up and draws the chart, then scrolls to today. It runs from
 * initView and again after each save. The x axis counts days from 1 January of startYear, and the
 * label formatter turns that index back into a date; days with a temperature of 0 are left out of
 * both the points and the average.
 */
package com.wm.period.tracker.daily.ui.activities.charts.temperature;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.CustomLinearChart;
import com.github.mikephil.charting.components.Description;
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
import com.common.skin_libs.SkinManager;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.StatusDao;
import com.wm.period.tracker.daily.greendao.TemperatureRecord;
import com.wm.period.tracker.daily.greendao.TemperatureRecordDao;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.log.EventLogger;
import com.wm.period.tracker.daily.utils.StatusBarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TemperatureActivity extends BaseActivity {

    public CustomLinearChart chart;
    public List<Entry> entries = new ArrayList<>(); // chart values
    public List<Entry> averageEntries = new ArrayList<>(); // chart values
    public List<TemperatureRecord> records = new ArrayList<>(); // saved records
    /**
     * Both years are replaced in loadRecords before any drawing: startYear becomes the year of the
     * earliest record, or the current year when there are none, and endYear always becomes the
     * current year.
     */
    public int startYear = 2021;
    public int endYear = 2021;
    /**
     * Sum of the days in startYear through endYear, set by drawChart and used as the x axis
     * maximum.
     */
    public int totalDays = 0;
    public ImageView ivImageHeader;

    /**
     * The status bar color is applied again on each change notification as well as in initData.
     */
    @Override
    public void onChanged() {
        super.onChanged();

        applyStatusBarColor();
    }

    @Override
    public void initData() {
        super.initData();

        applyStatusBarColor();
    }

    @Override
    public void initView() {
        this.chart = findViewById(R.id.temperatureChart);
        ivImageHeader = findViewById(R.id.iv_image_header);


        // Real metrics give the full display width, which is used to size the header.
        WindowManager wm = getWindow().getWindowManager();
        DisplayMetrics realMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(realMetrics);

        int width = realMetrics.widthPixels;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivImageHeader.getLayoutParams();

        // header height follows the screen width
        params.height = (int) (width * 0.4368932F);

        // For a 1080 px wide screen the height computed above is 471 px, since the cast truncates
        // 471.84.
        ivImageHeader.setLayoutParams(params);

        // Needs chart assigned above, because loadRecords sets up, draws and scrolls it.
        loadRecords();

        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.logEvent("normal_page", "chart_add", "temperature", "interaction", "click");
                openAddDialog();
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);
        findViewById(R.id.tv_today).setOnClickListener(this::onTodayClicked);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temperature;
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void onTodayClicked(View view) {
        chart.disableScroll();
        // Today's x index counts days from 1 January of startYear. Moving the left edge of the
        // view 10 days earlier puts today at the right end of the roughly ten-day window.
        int todayOfTotal = DateUtils2.daysBetween(DateUtils2.getYearStart(startYear), System.currentTimeMillis());
        chart.moveViewToX(todayOfTotal - 10);
    }

    /**
     * Averages only nonzero temperatures; e.g. 36.5, 0 and 37.1 give 73.6 / 2 = 36.8. With no
     * nonzero values it returns 0.
     */
    public final double calculateAverage(List<TemperatureRecord> records) {
        double total = 0;
        int count = 0;
        for (int i = 0; i < records.size(); i++) {
            float temperature = records.get(i).getTemperature();
            if (temperature == 0f) continue;
            total += temperature;
            count++;
        }

        return count == 0 ? 0 : total / count;
    }

    public final void drawChart() {
        if (entries != null) {
            entries.clear();
        }

        if (chart != null) {
            chart.clear();
        } else {
            return;
        }

        // With no records the chart stays cleared and shows the no-data text; no axis range or
        // limit line is set.
        if (records.isEmpty()) {
            chart.setNoDataText("No Record");
            return;
        }

        double average = calculateAverage(records);

        // If DateUtils2.getDaysOfYear returns 365 and 366 for a two-year range, totalDays is 731.
        totalDays = 0;
        for (int year = startYear; year <= endYear; ++year) {
            totalDays += DateUtils2.getDaysOfYear(year);
        }

        for (int i = 0; i < records.size(); ++i) {
            Calendar temp = Calendar.getInstance();
            temp.setTimeInMillis(records.get(i).getTime());

            // Records outside the year range, such as ones dated after the current year, and zero
            // readings are not plotted.
            if (temp.get(Calendar.YEAR) < startYear || temp.get(Calendar.YEAR) > endYear) continue;
            if (records.get(i).getTemperature() == 0f) continue;

            // x is the day offset from 1 January of startYear, so 1 February of that year is 31.
            // Records arrive sorted by time, so the entries are in ascending x order, as line
            // charts need.
            int index = DateUtils2.daysBetween(DateUtils2.getYearStart(startYear), temp.getTimeInMillis());
            entries.add(new Entry(index, records.get(i).getTemperature()));
        }

        chart.getXAxis().setAxisMaximum(totalDays);

        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setDrawValues(false);
        dataSet.setColor(Color.parseColor("#7965DB"));
        dataSet.setLineWidth(2f);
        dataSet.setCircleColor(Color.parseColor("#7965DB"));
        dataSet.setCircleRadius(3f);
        dataSet.setCircleHoleColor(Color.parseColor("#7965DB"));
        dataSet.setDrawCircleHole(true);
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);

        // Old limit lines are removed first so that repeated draws do not stack average lines.
        chart.getAxisLeft().removeAllLimitLines();
        LimitLine avg = new LimitLine((float) average, "");
        avg.setLineColor(Color.parseColor("#FF9783"));
        chart.getAxisLeft().addLimitLine(avg);

        LineDataSet avgDataSet = new LineDataSet(averageEntries, "");
        avgDataSet.setDrawValues(false);
        avgDataSet.setCircleRadius(0f);
        avgDataSet.setDrawCircles(false);
        avgDataSet.setLineWidth(2f);
        avgDataSet.setColor(Color.parseColor("#673AB7"));

        // Only the temperature data set is added to the chart data.
        LineData lineData = new LineData(dataSet);

        chart.setData(lineData);

        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    public final void setupChart() {
        // Zoom is off in both directions and only dragging moves the view, so the visible span
        // stays at the minimum scale set below.
        chart.setPinchZoom(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setDragEnabled(true);

        Description description = chart.getDescription();
        description.setEnabled(false);

        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);

        YAxis yRightAxis = chart.getAxisRight();
        yRightAxis.setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        chart.getXAxis().setAxisMinimum(0f);

        YAxis yLeftAxis = chart.getAxisLeft();
        yLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yLeftAxis.setAxisMinimum(0f);
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Index 0, which is 1 January of startYear, gets no label.
                if (value == 0f) return "";

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(DateUtils2.getYearStart(startYear));
                // DAY_OF_YEAR is one-based, hence the +1, and the default lenient Calendar rolls
                // indices past the year's end into the following years. E.g. 31 becomes 1 February
                // and shows "2/1", while 40 shows "10".
                cal.set(Calendar.DAY_OF_YEAR, (int) value + 1);

                String dayOfMonth = "" + cal.get(Calendar.DAY_OF_MONTH);

                // the first day of a month also shows the month
                if (cal.get(Calendar.DAY_OF_MONTH) == 1) {
                    dayOfMonth = (cal.get(Calendar.MONTH) + 1) + "/" + dayOfMonth;
                }

                return dayOfMonth;
            }
        });

        // Counts 365 days per year whether or not it is a leap year; for one year the scale is 365
        // / 10 = 36.5, which leaves about ten days visible.
        float minXScale = ((float) (((endYear - startYear) + 1) * 365) / 10);
        chart.setScaleMinima(minXScale, 1f);
        // Up to 11 labels, not forced, across the visible window.
        xAxis.setLabelCount(11, false);

        chart.setOnChartGestureListener(new OnChartGestureListener() {
            @Override
            public void onChartLongPressed(MotionEvent me) {

            }

            @Override
            public void onChartTranslate(MotionEvent me, float dX, float dY) {

            }

            @Override
            public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartScale(MotionEvent me, float velocityX, float velocityY) {

            }

            @Override
            public void onChartDoubleTapped(MotionEvent me) {

            }

            @Override
            public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

            }

            @Override
            public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
            }

            @Override
            public void onChartSingleTapped(MotionEvent me) {
            }
        });
    }

    public final void openAddDialog() {
        // The dialog gets the same records list object, so it sees the contents that loadRecords
        // writes into it.
        AddTemperatureDialog dialog = new AddTemperatureDialog(this);
        dialog.setSaveCallback((mills, temperature) -> saveTemperature(mills, temperature));
        dialog.setRecords(records);
        dialog.show();
    }

    private void saveTemperature(Long mills, Float temperature) {
        // The reading is written with insertOrReplace, and a Status row for the same time is then
        // created if none exists.
        TemperatureRecord record = new TemperatureRecord(mills, temperature);
        DatabaseHolder.getInstance().getTemperatureRecordDao2().insertOrReplace(record);

        // A null from unique() means no Status exists yet for this time, which leads to creating
        // the empty one below.
        Status status = DatabaseHolder.getInstance().getStatusDao2().queryBuilder()
                .where(StatusDao.Properties.Time.eq(mills))
                .unique();

        if (status == null) {
            status = new Status();
            status.setTime(mills);
            DatabaseHolder.getInstance().getStatusDao2().insertOrReplace(status);
        }

        // Reloading redraws the chart with the new value and scrolls back to today.
        loadRecords();
    }

    public final void loadRecords() {
        List<TemperatureRecord> list = DatabaseHolder.getInstance().getTemperatureRecordDao2().queryBuilder()
                .orderAsc(TemperatureRecordDao.Properties.Time)
                .list();

        // The list is refilled in place, so it stays the same object that openAddDialog passes to
        // the dialog.
        records.clear();
        records.addAll(list);

        Calendar cal = Calendar.getInstance();
        // The earliest record comes first because the query sorts by time ascending.
        if (list.size() > 0) {
            cal.setTimeInMillis(list.get(0).getTime());
            startYear = cal.get(Calendar.YEAR);
        } else {
            cal.setTimeInMillis(System.currentTimeMillis());
            startYear = cal.get(Calendar.YEAR);
        }
        cal.setTimeInMillis(System.currentTimeMillis());
        endYear = cal.get(Calendar.YEAR);

        // setupChart uses startYear and endYear for the scale and the labels, and drawChart uses
        // them for the x range, so both run only after the years are set above.
        setupChart();
        drawChart();

        // Same scroll as the Today button, but without calling disableScroll.
        int todayOfTotal = DateUtils2.daysBetween(DateUtils2.getYearStart(startYear), System.currentTimeMillis());
        chart.moveViewToX(todayOfTotal - 10);
    }


    public final void applyStatusBarColor() {
        // With skins on, the color named skin_nav_bar_color is used, with the app's nav_bar_color
        // resource passed as its default.
        if (SkinManager.getInstance().isSkinEnabled()) {
            StatusBarUtils.setStatusBarColor(this,
                    SkinManager.getInstance().getColor("skin_nav_bar_color", getResources().getColor(R.color.nav_bar_color)),
                    false);
        } else {
            StatusBarUtils.setStatusBarColor(this,
                    getResources().getColor(R.color.nav_bar_color),
                    false);
        }
    }
}

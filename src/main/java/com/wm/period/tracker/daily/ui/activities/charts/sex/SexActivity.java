/*
 * Shows a scrollable line chart that gives each day a level from 1 to 4, running from the year of
 * the earliest stored period start to the current year, and lets the user pick a day and record a
 * sex type and frequency for it. initView wires the click handlers and calls loadData. loadData
 * reads the Period rows, sets the year range, then configures the chart with setupChart and fills
 * it with populateChart. updateSexUi shows the selected day's icon, frequency and level text,
 * using either rows read for selectedTime or values just saved by saveSexRecord. The fields
 * sexType and frequency carry the values last shown into the SexDialog.
 */
package com.wm.period.tracker.daily.ui.activities.charts.sex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.skin_libs.SkinManager;
import com.github.mikephil.charting.charts.CustomLinearChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.PeriodDao;
import com.wm.period.tracker.daily.greendao.SexRecord;
import com.wm.period.tracker.daily.greendao.SexRecordDao;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.StatusDao;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.ui.dialog.pregnantSelect.SetDateDialog;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.StatusBarUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class SexActivity extends BaseActivity {

    public CustomLinearChart chart;
    public TextView dateText;
    public View sexCard;
    public View frequencyCard;
    public View dateCard;
    public View levelHint;
    public TextView levelText;
    public View iconContainer;
    public View frequencyLabel;
    public ImageView sexIcon;
    public TextView frequencyText;
    /**
     * Start-of-day time in millis for the chosen day, set from DateUtils2.getDayStart in initView
     * or from the date dialog. Status and SexRecord rows are matched against it by exact equality.
     */
    public long selectedTime;

    /**
     * Chart points rebuilt on each populateChart call: x is the day offset from the first day of
     * startYear, and y is the level.
     */
    public List<Entry> entries = new ArrayList<>();
    public List<Period> periods = new ArrayList<>();
    /**
     * Start times of every Period row, in the ascending order loadData queries them. Both the
     * chart and the level text take the first start at or after a day as the next start, which
     * depends on that order.
     */
    public List<Long> periodStarts = new ArrayList<>();
    /**
     * Placeholder values that loadData overwrites before setupChart reads them; x index 0 is the
     * first day of startYear.
     */
    public int startYear = 2021;
    public int endYear = 2021;
    /**
     * Total number of days from startYear through endYear, used as the x-axis maximum.
     */
    public int daysInRange = 0;

    /**
     * Values last shown for the selected day, passed to SexDialog as its current selection; 0 and
     * -1 mean nothing recorded.
     */
    public int sexType = 0;
    public int frequency = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pregnant_sex;
    }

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
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public void initView() {
        chart = findViewById(R.id.sex_chart);
        dateText = findViewById(R.id.pregnant_date_chose);
        sexCard = findViewById(R.id.pregnant_sex_children);
        frequencyCard = findViewById(R.id.pregnant_sex_frequency);
        dateCard = findViewById(R.id.pregnant_date_card);
        levelHint = findViewById(R.id.sex_hint_card);
        levelText = findViewById(R.id.pregnant_sex_hint);
        iconContainer = findViewById(R.id.pregnant_sex_icon_group);
        sexIcon = findViewById(R.id.pregnant_sex_icon);
        frequencyLabel = findViewById(R.id.tv_24);
        frequencyText = findViewById(R.id.tv_26);

        selectedTime = DateUtils2.getDayStart(System.currentTimeMillis());

        // The date card and frequency card only forward to dateText and sexCard through
        // performClick, so each picker has a single handler.
        dateCard.setOnClickListener(this::onDateRowClick);
        dateText.setOnClickListener(this::showDatePicker);
        sexCard.setOnClickListener(this::showSexPicker);
        frequencyCard.setOnClickListener(this::onSexRowClick);

        loadData();
        updateDateText();
        updateSexUi(-1, -1);

        findViewById(R.id.tv_back).setOnClickListener(this::onBackClick);
    }

    /**
     * Zooming by gesture is off and dragging is on; the minimum scale set at the end keeps the
     * chart zoomed in, so it is read by dragging sideways.
     */
    public final void setupChart() {
        // Configure chart
        chart.setPinchZoom(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setDragEnabled(true);

        // Description
        Description description = chart.getDescription();
        description.setEnabled(false);

        // Legend
        Legend legend = chart.getLegend();
        legend.setForm(Legend.LegendForm.NONE);

        // Right axis
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        // X-axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);
        xAxis.setAxisMinimum(0f);

        // Left axis
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(5f);
        leftAxis.setLabelCount(4);

        // Turns an x index back into a date by setting day-of-year to value + 1 on the first day
        // of startYear; the lenient Calendar rolls past the year end. With a 365-day startYear Y,
        // value 365 becomes day 366, which is the first day of Y+1, labelled "Y+1/1/1". Value 31
        // falls on February 1 and is labelled "2/1". Other days show only the day of the month.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                final Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(DateUtils2.getYearStart(startYear));
                calendar.set(Calendar.DAY_OF_YEAR, (int) value + 1);

                String day = "" + calendar.get(Calendar.DAY_OF_MONTH);

                if (calendar.get(Calendar.DAY_OF_YEAR) == 1) {
                    day = calendar.get(Calendar.YEAR) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + day;
                } else if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
                    day = (calendar.get(Calendar.MONTH) + 1) + "/" + day;
                }

                return day;
            }
        });

        // Maps the integer levels written by populateChart to names; 1 is the period level, and 0
        // or anything above 4 gets no label.
        leftAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                if (value == 0) {
                    return "";
                }
                switch ((int) value) {
                    case 1:
                        return "Low ↓";
                    case 2:
                        return "Low";
                    case 3:
                        return "Middle";
                    case 4:
                        return "High";
                }
                return "";
            }
        });

        // Minimum zoom so that about ten days are visible at once
        float scale = (endYear - startYear + 1) * 365 / 10f;
        chart.setScaleMinima(scale, 1f);

        // Not forced, so the library may show fewer labels; with granularity 1 there is at most
        // about one label per visible day.
        xAxis.setLabelCount(11, false);
    }

    /**
     * Returns false when there are no stored starts, and true when time equals a stored start
     * exactly. Otherwise it reads the last start and the period length (default 5) from prefs. A
     * time less than that many whole days after the last start counts only while now is also
     * within that window. For example, with the last start at day 0 and a length of 5, day 3 is
     * true if now is day 4 and false if now is day 10. When the last-start pref is missing it is
     * -1, dis is very large, and the result comes from PeriodCalculator.isDuringPregnancy.
     */
    public final boolean isPredictedPeriod(long time) {
        if (periodStarts == null || periodStarts.size() == 0) {
            return false;
        } else if (periodStarts.contains(time)) {
            return true;
        }

        long lastStartTime = PrefsManager.getInstance().getLong("KEY_LAST_PERIOD_START", -1);
        int preDays = PrefsManager.getInstance().getInt("KEY_PRE_PERIOD", 5);
        long dis = (time - lastStartTime) / 86400000L;

        if (dis < preDays && time > lastStartTime) {
            long disTo = (System.currentTimeMillis() - lastStartTime) / 86400000L;
            return disTo < preDays;
        } else {
            return PeriodCalculator.isDuringPregnancy(time);
        }
    }

    public final void populateChart() {
        // Clearing first stops repeated calls from stacking duplicate points; with no period
        // starts the chart keeps only the "No Record" text.
        if (entries != null) {
            entries.clear();
        }

        if (chart == null) {
            return;
        }
        chart.clear();

        if (periodStarts == null || periodStarts.isEmpty()) {
            chart.setNoDataText("No Record");
            return;
        }

        // Recomputed on every call, because loadData may have changed the year range.
        daysInRange = 0;
        for (int year = startYear; year <= endYear; year++) {
            daysInRange += DateUtils2.getDaysInYear(year);
        }

        // Day-of-year 0 of endYear + 1 resolves, leniently, to the last day of endYear, keeping
        // the current clock time as the loop bound.
        Calendar endTime = Calendar.getInstance();
        endTime.set(Calendar.YEAR, endYear + 1);
        endTime.set(Calendar.DAY_OF_YEAR, 0);

        // Chart levels: 1 = period, 2 = low, 3 = middle, 4 = high
        long time = periodStarts.get(0);
        while (time <= endTime.getTimeInMillis()) {

            Calendar currentTime = Calendar.getInstance();
            currentTime.setTimeInMillis(time);

            if (currentTime.get(Calendar.YEAR) >= startYear
                    && currentTime.get(Calendar.YEAR) <= endYear) {

                // The same day offset that the x-axis formatter turns back into a date.
                int position = DateUtils2.getDaysBetween(DateUtils2.getYearStart(startYear), time);

                if (isPredictedPeriod(time)) {
                    entries.add(new Entry(position, 1));
                } else {
                    // The first stored start at or after this day, found by a linear scan. It
                    // stays -1 for days after the last stored start.
                    long nextStart = -1;
                    for (Long l : periodStarts) {
                        if (l >= time) {
                            nextStart = l;
                            break;
                        }
                    }

                    // With the default luteal value of 14, days-to-next 13, 14 and 15 give level 4
                    // (High). Days 11, 12 and 16 to 19 give level 3 (Middle). Every other value
                    // gives level 2 (Low). updateSexUi repeats the same ladder as text.
                    final int dayInCycle = PeriodCalculator.getDaysToNextPeriod(time, nextStart);
                    final int luteal = PrefsManager.getInstance().getInt("KEY_PRE_LUTEAL", 14);

                    if (dayInCycle == (luteal + 5)) {
                        entries.add(new Entry(position, 3));
                    } else if (dayInCycle == (luteal + 4)) {
                        entries.add(new Entry(position, 3));
                    } else if (dayInCycle == (luteal + 3)) {
                        entries.add(new Entry(position, 3));
                    } else if (dayInCycle == (luteal + 2)) {
                        entries.add(new Entry(position, 3));
                    } else if (dayInCycle == (luteal + 1) || dayInCycle == (luteal - 1)) {
                        entries.add(new Entry(position, 4));
                    } else if (dayInCycle == (luteal - 2)) {
                        entries.add(new Entry(position, 3));
                    } else if (dayInCycle == (luteal - 3)) {
                        entries.add(new Entry(position, 3));
                    } else if (dayInCycle == luteal) {
                        entries.add(new Entry(position, 4));
                    } else {
                        entries.add(new Entry(position, 2));
                    }

                }
            }

            time += 86400000L;
        }

        // Makes the x-axis span the whole range, including days with no points; the minimum of 0
        // comes from setupChart.
        chart.getXAxis().setAxisMaximum(daysInRange);

        // The empty label and the NONE legend form leave no visible legend entry. The same colour
        // is used for the line, the circles and the holes, so the points read as solid dots.
        LineDataSet set = new LineDataSet(entries, "");
        set.setDrawValues(false);
        final String barColorStr = "#7965DB";
        set.setColor(Color.parseColor(barColorStr));
        set.setLineWidth(2f);
        set.setCircleColor(Color.parseColor(barColorStr));
        set.setCircleRadius(3f);
        set.setCircleHoleColor(Color.parseColor(barColorStr));
        set.setDrawCircleHole(true);
        set.setMode(LineDataSet.Mode.LINEAR);

        // Create Data object
        LineData chartData = new LineData(set);
        chart.setData(chartData);

        // The chart has to be told its data changed and then redrawn before the new set appears.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    /**
     * Rebuilds all chart state: it reloads every Period row, sets startYear to the earliest
     * start's year (or the current year when there is none) and endYear to the current year. It
     * then configures the chart, which depends on both years, before filling it.
     */
    public final void loadData() {
        if (periodStarts == null) {
            return;
        }

        periods = DatabaseHolder.getInstance().getPeriodDao2()
                .queryBuilder()
                .orderAsc(PeriodDao.Properties.Time)
                .list();

        periodStarts.clear();
        for (Period period : periods) {
            periodStarts.add(period.getTime());
        }

        Calendar firstCalendar = Calendar.getInstance();
        if (periodStarts.size() > 0) {
            firstCalendar.setTimeInMillis(periodStarts.get(0));
            startYear = firstCalendar.get(Calendar.YEAR);
        } else {
            firstCalendar.setTimeInMillis(System.currentTimeMillis());
            startYear = firstCalendar.get(Calendar.YEAR);
        }
        firstCalendar.setTimeInMillis(System.currentTimeMillis());
        endYear = firstCalendar.get(Calendar.YEAR);

        setupChart();
        populateChart();

        // pos is the day offset of now from the first day of startYear. Moving the left edge ten
        // days earlier places today at the right end of the ten-day window.
        int pos = DateUtils2.getDaysBetween(
                DateUtils2.getYearStart(startYear),
                System.currentTimeMillis());
        chart.moveViewToX(pos - 10);
    }

    private void showDatePicker(View v) {
        // The dialog takes a 1-based month, while Calendar.MONTH is 0-based, hence the + 1.
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTime);

        new SetDateDialog.Builder(this)
                .setType(1)
                .setDate(calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DATE))
                .setType(4)
                .setOnDateSelectedListener(this::onDatePicked)
                .build()
                .show();
    }

    private void onDateRowClick(View v) {
        if (dateText != null) {
            dateText.performClick();
        }
    }

    private void onDatePicked(Long time) {
        // Passing -1, -1 makes updateSexUi read the stored rows for the new day instead of keeping
        // the previous day's values.
        selectedTime = time;
        updateSexUi(-1, -1);
        updateDateText();
    }

    private void showSexPicker(View v) {
        // Opens with the values last shown for the day; the user's choice goes to saveSexRecord.
        SexDialog dialog = new SexDialog(this, sexType, frequency, selectedTime);
        dialog.setOnSelectedListener(this::saveSexRecord);
        dialog.show();
    }

    /**
     * Upserts two rows keyed by selectedTime: a Status holding the sex type and a SexRecord
     * holding the frequency. Each is updated when found and created otherwise, and both are
     * written on every save. unique() expects at most one row per time. The UI is then refreshed
     * from the saved arguments without reading the database again.
     */
    private void saveSexRecord(Integer sex, Integer fre) {
        Status status = DatabaseHolder.getInstance().getStatusDao2().queryBuilder()
                .where(StatusDao.Properties.Time.eq(selectedTime))
                .unique();

        SexRecord sexRecord = DatabaseHolder.getInstance().getDaoSession().getSexRecordDao().queryBuilder()
                .where(SexRecordDao.Properties.Time.eq(selectedTime))
                .unique();

        if (status != null) {
            status.setSex(sex);
        } else {
            status = new Status();
            status.setTime(selectedTime);
            status.setSex(sex);
        }

        if (sexRecord != null) {
            sexRecord.setFrequency(fre);
        } else {
            sexRecord = new SexRecord();
            sexRecord.setTime(selectedTime);
            sexRecord.setFrequency(fre);
        }

        DatabaseHolder.getInstance().getStatusDao2().insertOrReplace(status);
        DatabaseHolder.getInstance().getDaoSession().getSexRecordDao().insertOrReplace(sexRecord);

        updateSexUi(sex, fre);
    }

    private void onSexRowClick(View v) {
        if (sexCard != null) {
            sexCard.performClick();
        }
    }

    /**
     * With (-1, -1) it reads the day's Status and SexRecord from the database; otherwise it uses
     * the arguments. If only one argument is -1, nothing is read and that part is shown as
     * unrecorded.
     */
    public final void updateSexUi(int sex, int fre) {
        if (sexIcon == null || iconContainer == null || frequencyLabel == null ||
                frequencyText == null || levelHint == null || levelText == null) {
            return;
        }

        // Resets to visible first, so a section hidden for an earlier day reappears; the branches
        // below hide whatever is missing.
        iconContainer.setVisibility(View.VISIBLE);
        frequencyLabel.setVisibility(View.VISIBLE);
        levelHint.setVisibility(View.VISIBLE);

        Status status = null;
        SexRecord sexRecord = null;

        if (sex == -1 && fre == -1) {
            status = DatabaseHolder.getInstance().getStatusDao2().queryBuilder()
                    .where(StatusDao.Properties.Time.eq(selectedTime))
                    .unique();

            sexRecord = DatabaseHolder.getInstance().getDaoSession().getSexRecordDao().queryBuilder()
                    .where(SexRecordDao.Properties.Time.eq(selectedTime))
                    .unique();
        }

        // Stored types 1 to 3 pick an asset image. Any other value hides the icon, though sexType
        // still keeps that value for the dialog.
        if (status != null) {
            sexType = status.getSex();
            switch (status.getSex()) {
                case 1:
                    // try-with-resources closes the asset stream; if opening fails, the icon keeps
                    // its previous background.
                    try (InputStream in = getAssets().open("statuses/add_status_sex_1.png")) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        sexIcon.setBackground(new BitmapDrawable(getResources(), bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try (InputStream in = getAssets().open("statuses/add_status_sex_2.png")) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        sexIcon.setBackground(new BitmapDrawable(getResources(), bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try (InputStream in = getAssets().open("statuses/add_status_sex_3.png")) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        sexIcon.setBackground(new BitmapDrawable(getResources(), bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    iconContainer.setVisibility(View.GONE);
                    break;
            }
        } else if (sex != -1) {
            sexType = sex;
            switch (sex) {
                case 1:
                    try (InputStream in = getAssets().open("statuses/add_status_sex_1.png")) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        sexIcon.setBackground(new BitmapDrawable(getResources(), bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    try (InputStream in = getAssets().open("statuses/add_status_sex_2.png")) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        sexIcon.setBackground(new BitmapDrawable(getResources(), bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 3:
                    try (InputStream in = getAssets().open("statuses/add_status_sex_3.png")) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        sexIcon.setBackground(new BitmapDrawable(getResources(), bitmap));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    iconContainer.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Nothing stored and nothing passed, so the dialog will open with type 0.
            sexType = 0;
            iconContainer.setVisibility(View.GONE);
        }

        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(selectedTime);

        // A level is shown only for days on or after the earliest stored start; earlier days, or
        // no starts at all, hide the hint. The text follows the same rules as populateChart, so it
        // matches that day's chart point.
        if (periodStarts != null && periodStarts.size() > 0 && selectedTime >= periodStarts.get(0)) {
            if (isPredictedPeriod(selectedTime)) {
                levelText.setText("Low ↓");
            } else {
                long nextStart = -1;
                for (Long l : periodStarts) {
                    if (l >= selectedTime) {
                        nextStart = l;
                        break;
                    }
                }

                final int dayInCycle = PeriodCalculator.getDaysToNextPeriod(selectedTime, nextStart);
                final int luteal = PrefsManager.getInstance().getInt("KEY_PRE_LUTEAL", 14);

                if (dayInCycle == (luteal + 5)) {
                    levelText.setText("Middle");
                } else if (dayInCycle == (luteal + 4)) {
                    levelText.setText("Middle");
                } else if (dayInCycle == (luteal + 3)) {
                    levelText.setText("Middle");
                } else if (dayInCycle == (luteal + 2)) {
                    levelText.setText("Middle");
                } else if (dayInCycle == (luteal + 1) || dayInCycle == (luteal - 1)) {
                    levelText.setText("High");
                } else if (dayInCycle == (luteal - 2)) {
                    levelText.setText("Middle");
                } else if (dayInCycle == (luteal - 3)) {
                    levelText.setText("Middle");
                } else if (dayInCycle == luteal) {
                    levelText.setText("High");
                } else {
                    levelText.setText("Low");
                }
            }
        } else {
            levelHint.setVisibility(View.GONE);
        }

        // A stored frequency wins over the argument, which is used only when nothing was read;
        // with neither, frequency goes back to -1 and its row is hidden.
        if (sexRecord != null) {
            frequency = sexRecord.getFrequency();
            frequencyText.setText(String.valueOf(sexRecord.getFrequency()));
        } else if (fre != -1) {
            frequency = fre;
            frequencyText.setText(String.valueOf(fre));
        } else {
            frequency = -1;
            frequencyLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the skin's nav bar colour when skinning is on, falling back to the layout colour when
     * the skin lacks it.
     */
    public final void applyStatusBarColor() {
        if (SkinManager.getInstance().isSkinEnabled()) {
            StatusBarUtils.setStatusBarColor(this,
                    SkinManager.getInstance().getColor("skin_nav_bar_color", getResources().getColor(R.color.period_layout_start)),
                    false);
        } else {
            StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.period_layout_start), false);
        }
    }

    /**
     * Writes the month name, the day and the year as "Month D,YYYY", with no space after the
     * comma.
     */
    public final void updateDateText() {
        if (dateText == null) {
            return;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(selectedTime);
        String month = DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1);
        String day = calendar.get(Calendar.DATE) + "";
        String year = calendar.get(Calendar.YEAR) + "";

        dateText.setText(month + " " + day + "," + year);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }
}

/*
 * Builds a report of the leading run of period days and shares it as an image. initView calls
 * buildCycleList, which turns each period day's status, temperature, water and weight rows into an
 * ExportDay. It then shows the list in a two-column grid under a date-range label. The first
 * export tap opens CalibrationSubActivity with request code 1 and sets calibrationStarted. On its
 * return, and on any later tap, reportView is drawn into a bitmap sized to the list's scroll range
 * plus 260 dp and handed to FileShareUtils. cycles, adapter and reportView are shared fields, so
 * buildCycleList must run before the adapter is built.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe.calibration;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.skin_libs.SkinManager;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecord;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecordDao;
import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.StatusDao;
import com.wm.period.tracker.daily.greendao.TemperatureRecord;
import com.wm.period.tracker.daily.greendao.TemperatureRecordDao;
import com.wm.period.tracker.daily.greendao.WeightRecord;
import com.wm.period.tracker.daily.greendao.WeightRecordDao;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.activities.export.ExportAdapter;
import com.wm.period.tracker.daily.ui.activities.export.ExportDay;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.DisplayUtils;
import com.wm.period.tracker.daily.utils.FileShareUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CaliExportActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public ExportAdapter adapter;
    public View reportView;
    /**
     * Set on the first export tap and never cleared here, so later taps share straight away
     * without opening the subscription page.
     */
    public boolean calibrationStarted;
    /**
     * Filled by buildCycleList in the order DataAccess returns periods, so index 0 is the first
     * day kept and the last index is the final one kept.
     */
    public List<ExportDay> cycles;

    private void onExportClicked(View view) {
        String scenario = "normal_page";
        String scenarioParam = "reports_send";
        String itemName = "click";
        EventLogger.logEvent(scenario, "calibration_page", scenarioParam, "interaction", itemName);

        // The first tap opens the subscription page; the report is shared when it returns.
        if (!calibrationStarted) {
            Intent intent = new Intent(this, CalibrationSubActivity.class);
            // Request code 1 is what onActivityResult matches to run the share.
            startActivityForResult(intent, 1);
            calibrationStarted = true;
            return;
        }

        // Capture height is the list's full scroll range plus 260 dp. For example, if the list
        // scrolls over 1500 px and 260 dp converts to 780 px, the bitmap is 2280 px tall.
        int childViewSize = DisplayUtils.dpToPx(this, 260.0F);
        int childViewCount = recyclerView.computeVerticalScrollRange() + childViewSize;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        EventLogger.logEvent("normal_page", "me", "export_status_report_send", "interaction", itemName);


        // Any exception from capture or sharing is dropped, and the adapter is still notified
        // afterward.
        try {
            Bitmap bitmap = captureView(reportView, childViewCount);
            FileShareUtils.Companion.shareBitmap(this, "", "", bitmap);
        } catch (Exception ignored) {
        }
        // captureView has just measured and laid out reportView at the capture height; notifying
        // the adapter again asks the list to lay itself out afresh.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initView() {
        SeekBar seekBar = findViewById(R.id.seek_bar);
        recyclerView = findViewById(R.id.recycler_view);
        TextView exportBtn = findViewById(R.id.export_btn);
        reportView = findViewById(R.id.report_view);
        TextView cycleRange = findViewById(R.id.cycle_range);

        // Returning true consumes every touch, so the seek bar only displays progress and cannot
        // be dragged.
        seekBar.setOnTouchListener((v, event) -> true);

        // With skinning on, the skin's export_seek_bar_bg drawable is requested, with the bundled
        // shape passed in alongside the key.
        if (SkinManager.getInstance().isSkinEnabled()) {
            seekBar.setProgressDrawable(SkinManager.getInstance().getXmlDrawable("export_seek_bar_bg", getDrawable(R.drawable.shape_export_seek_bar_bg)));
        } else {
            seekBar.setProgressDrawable(getDrawable(R.drawable.shape_export_seek_bar_bg));
        }

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClicked);

        buildCycleList();

        // On an empty list the range label keeps its layout text, and the grid still gets the
        // empty list.
        if (cycles.size() > 0) {
            long startTime = cycles.get(0).getTime();
            long endTime = cycles.get(cycles.size() - 1).getTime();

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(endTime);
            int endDay = calendar.get(Calendar.DAY_OF_MONTH);
            int endYear = calendar.get(Calendar.YEAR);

            // Calendar.MONTH is 0-based, hence the +1 before getMonthName.
            String endMonthString = DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1);
            String endDate = endMonthString + " " + endDay + ", " + endYear;

            calendar.setTimeInMillis(startTime);
            int startDay = calendar.get(Calendar.DAY_OF_MONTH);
            int startYear = calendar.get(Calendar.YEAR);

            String startMonthString = DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1);

            String startDate = startMonthString + " " + startDay + ", " + startYear;

            // The last element's date comes first, then a hyphen with no spaces, then the first
            // element's date, in the shape "<month> <day>, <year>-<month> <day>, <year>".
            String formattedDate = endDate + "-" + startDate;

            cycleRange.setText(formattedDate);

        }

        // Must follow buildCycleList, because the adapter takes the cycles list that method
        // creates.
        adapter = new ExportAdapter(this, cycles);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);

        exportBtn.setOnClickListener(this::onExportClicked);


        EventLogger.logEvent("normal_page", "calibration_page", "status_reports_page", "interaction", "display");

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cali_export;
    }

    /**
     * Creates a fresh cycles list on each call. The first period is always examined. Each later
     * one is compared with the period before it in the list, and the walk stops at the first gap
     * of 7 days or more, so only the closely spaced run at the head of the list is exported. Days
     * whose ExportDay is empty are left out but still count for the gap check.
     */
    public final void buildCycleList() {

        List<Period> periods = DataAccess.loadPeriodsByTimeDesc();

        cycles = new ArrayList<>();

        // -1 marks that no period has been seen yet, which lets the first period skip the gap
        // test.
        long nextPeriodTime = -1;

        for (int i = 0; i < periods.size(); i++) {
            if (nextPeriodTime == -1) {
                // Each lookup matches rows whose Time equals the period's time exactly; greenDAO's
                // unique() gives null when nothing matches.
                Status status = DatabaseHolder.getInstance().getStatusDao2().queryBuilder()
                        .where(StatusDao.Properties.Time.eq(periods.get(i).getTime()))
                        .unique();
                TemperatureRecord bbtRecord = DatabaseHolder.getInstance().getTemperatureRecordDao2().queryBuilder()
                        .where(TemperatureRecordDao.Properties.Time.eq(periods.get(i).getTime()))
                        .unique();
                DrinkWaterRecord waterRecord = DatabaseHolder.getInstance().getDrinkWaterRecordDao2().queryBuilder()
                        .where(DrinkWaterRecordDao.Properties.Time.eq(periods.get(i).getTime()))
                        .unique();
                WeightRecord weightRecord = DatabaseHolder.getInstance().getWeightRecordDao2().queryBuilder()
                        .where(WeightRecordDao.Properties.Time.eq(periods.get(i).getTime()))
                        .unique();
                ExportDay cycle = new ExportDay(periods.get(i).getTime());
                cycle.loadRecords(status, bbtRecord, waterRecord, weightRecord);
                if (!cycle.isEmpty()) {
                    cycles.add(cycle);
                }
            } else {
                // Stop at the first gap of a week or more between period days.
                long diff = nextPeriodTime - periods.get(i).getTime();
                // 7*24*60*60*1000 is 604,800,000 ms, which fits in an int. The difference treats
                // the previous period as the later one. For example, periods 2 days apart give
                // 172,800,000 and are kept, while 8 days apart give 691,200,000 and end the walk.
                if (diff >= 7 * 24 * 60 * 60 * 1000) {
                    break;
                }

                Status status = DatabaseHolder.getInstance().getStatusDao2().queryBuilder()
                        .where(StatusDao.Properties.Time.eq(periods.get(i).getTime()))
                        .unique();
                TemperatureRecord bbtRecord = DatabaseHolder.getInstance().getTemperatureRecordDao2().queryBuilder()
                        .where(TemperatureRecordDao.Properties.Time.eq(periods.get(i).getTime()))
                        .unique();
                DrinkWaterRecord waterRecord = DatabaseHolder.getInstance().getDrinkWaterRecordDao2().queryBuilder()
                        .where(DrinkWaterRecordDao.Properties.Time.eq(periods.get(i).getTime()))
                        .unique();
                WeightRecord weightRecord = DatabaseHolder.getInstance().getWeightRecordDao2().queryBuilder()
                        .where(WeightRecordDao.Properties.Time.eq(periods.get(i).getTime()))
                        .unique();
                ExportDay cycle = new ExportDay(periods.get(i).getTime());
                cycle.loadRecords(status, bbtRecord, waterRecord, weightRecord);
                if (!cycle.isEmpty()) {
                    cycles.add(cycle);
                }
            }
            // Updated for every period, whether kept or left out as empty, so the gap is always
            // measured from the previous period in the list.
            nextPeriodTime = periods.get(i).getTime();
        }
    }

    /**
     * Forces an exact measure at the view's current measured width and the given height, then lays
     * the view out at the origin. It then draws onto a white-filled ARGB_8888 bitmap, so
     * transparent areas come out white. At 4 bytes per pixel, a 1080 x 2280 capture takes
     * 9,849,600 bytes. If the view has no measured size yet, createBitmap throws for a zero
     * dimension, and both callers catch that.
     */
    public final Bitmap captureView(View view, int height) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getMeasuredWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        Bitmap.Config conf = Bitmap.Config.ARGB_8888;

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), conf);

        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);

        view.draw(canvas);

        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the request code from onExportClicked. resultCode is not checked, so the report
        // is shared however the subscription page closed; the steps repeat the second half of
        // onExportClicked.
        if (requestCode == 1) {
            String itemName = "click";

            int childViewSize = DisplayUtils.dpToPx(this, 260.0F);
            int childViewCount = recyclerView.computeVerticalScrollRange() + childViewSize;

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            EventLogger.logEvent("normal_page", "me", "export_status_report_send", "interaction", itemName);

            try {
                Bitmap bitmap = captureView(reportView, childViewCount);
                FileShareUtils.Companion.shareBitmap(this, "", "", bitmap);
            } catch (Exception ignored) {
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void onBackClicked(View view) {
        onBackPressed();
    }
}

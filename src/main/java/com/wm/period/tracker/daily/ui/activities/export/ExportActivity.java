/*
 * Builds a shareable report of period days. buildPages groups stored period days into at most six
 * pages, starting a new page wherever neighbouring days are seven or more whole days apart.
 * createPageView turns each group into a view with a date range, a read-only seek bar and a
 * two-column grid of day cards. initView shows the pages in a pager with prev/next arrows and a
 * page counter, or shows the empty view when there are none. The send button renders the card into
 * a PNG and shares it. pages and recyclerViews are filled in the same order, so one pager position
 * indexes both.
 */
package com.wm.period.tracker.daily.ui.activities.export;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
import com.wm.period.tracker.daily.ui.activities.guide.GuideAdapter;
import com.wm.period.tracker.daily.ui.activities.guide.NoScrollViewPager;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.FileShareUtils;
import com.wm.period.tracker.daily.utils.StorageDirs;
import com.wm.period.tracker.daily.utils.DisplayUtils;
import com.wm.period.tracker.daily.utils.StatusBarUtils;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ExportActivity extends BaseActivity {
    
    public View cardView;
    public LayoutInflater inflater;
    /**
     * Page views in display order; its size drives the counter, the arrows and the empty state.
     */
    public final List<View> pages = new ArrayList<>();
    public NoScrollViewPager viewPager;
    public GuideAdapter pagerAdapter;
    /**
     * Day grid of each page, added in the same order as pages, so a pager index selects the
     * matching list.
     */
    public List<RecyclerView> recyclerViews = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_send;
    }

    @Override
    public void initView() {
        View emptyContainer = findViewById(R.id.empty_container);
        View emptyView = findViewById(R.id.empty);
        cardView = findViewById(R.id.card);
        // Both empty views start hidden and are shown again below only when buildPages yields no
        // page.
        emptyContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        inflater = LayoutInflater.from(this);
        pages.clear();
        buildPages();
        if (pages.size() <= 0) {
            viewPager.setVisibility(View.GONE);
            emptyContainer.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            emptyContainer.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            pagerAdapter = new GuideAdapter(pages);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setNoScroll(false);
        }
        TextView currentPageText = (TextView) findViewById(R.id.current_page);
        TextView totalPagesText = (TextView) findViewById(R.id.total_pages);
        View prevButton = findViewById(R.id.click_prev);
        View nextButton = findViewById(R.id.click_next);
        TextView sendButton = (TextView) findViewById(R.id.send);
        View card = findViewById(R.id.card);
        if(SkinManager.getInstance().isSkinEnabled()){
            card.setBackground(SkinManager.getInstance().getDrawable("export_card_bg", getDrawable(R.drawable.export_card_bg)));
        }else{
            card.setBackgroundResource(R.drawable.export_card_bg);
        }
        // Arrows are dimmed to 0.4 alpha at the ends; the pager starts on the first page, so prev
        // starts dimmed and next is dimmed when there is at most one page.
        prevButton.setAlpha(0.4f);
        if (pages.size() <= 1) {
            nextButton.setAlpha(0.4f);
        } else {
            nextButton.setAlpha(1f);
        }
        // With no pages the total still reads 1.
        totalPagesText.setText(pages.size() > 0 ? String.valueOf(pages.size()) : "1");
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
                // Not handled
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    prevButton.setAlpha(0.4f);
                } else {
                    prevButton.setAlpha(1f);
                }
                // On the last page next is dimmed; with a single page both arrows stay dimmed.
                if (position == pages.size() - 1) {
                    nextButton.setAlpha(0.4f);
                } else {
                    nextButton.setAlpha(1f);
                }
                // Shown 1-based while the pager index is 0-based.
                currentPageText.setText(String.valueOf(position + 1));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        prevButton.setOnClickListener(this::onPrevPage);
        nextButton.setOnClickListener(this::onNextPage);
        // The whole card, not the tapped button, is what gets captured.
        sendButton.setOnClickListener((v) -> exportReport(card, v));
        findViewById(R.id.back).setOnClickListener(this::onBackClick);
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

    /**
     * Returning true consumes every touch, so the seek bar's own handler never runs and the bar
     * cannot be dragged; it only displays a ratio.
     */
    public static boolean onSeekBarTouch(View v, MotionEvent event) {
        return true;
    }

    /**
     * Expects period days newest first, since the gap test subtracts each day's time from the one
     * before it.
     */
    public final void buildPages() {
        List<ExportDay> exportDays = new ArrayList<>();
        List<Period> periods = DataAccess.loadPeriodsByTimeDesc();
        // End date of the page being built: the first page ends now, and each later page ends at
        // the period day listed just before its first day.
        long lastDayTime = System.currentTimeMillis();
        // Time of the last day added to the current group; -1 until a day is added.
        long lastDateTime = -1;
        for (int index = 0; index < periods.size(); index++) {
            // Each related record is matched by exact equality with the period day's time;
            // unique() returns null when nothing matches.
            Status status = (Status) DatabaseHolder.getInstance().getStatusDao2().queryBuilder().where(StatusDao.Properties.Time.eq(periods.get(index).getTime())).unique();
            TemperatureRecord temperatureRecord = (TemperatureRecord) DatabaseHolder.getInstance().getTemperatureRecordDao2().queryBuilder().where(TemperatureRecordDao.Properties.Time.eq(periods.get(index).getTime())).unique();
            DrinkWaterRecord weightRecord = (DrinkWaterRecord) DatabaseHolder.getInstance().getDrinkWaterRecordDao2().queryBuilder().where(DrinkWaterRecordDao.Properties.Time.eq(periods.get(index).getTime())).unique();
            WeightRecord reportRecord = (WeightRecord) DatabaseHolder.getInstance().getWeightRecordDao2().queryBuilder().where(WeightRecordDao.Properties.Time.eq(periods.get(index).getTime())).unique();
            ExportDay exportDay = new ExportDay(periods.get(index).getTime());
            exportDay.loadRecords(status, temperatureRecord, weightRecord, reportRecord);
            // The first day only opens a group when more days follow. A lone day falls to the else
            // branch, where lastDateTime of -1 makes the gap negative, so it becomes a one-day
            // page ending now.
            if (index == 0 && periods.size() != 1) {
                lastDateTime = periods.get(index).getTime();
                exportDays.add(exportDay);
                continue;
            }
            // Whole days between the previous and current day, truncated: 6 days 23 hours counts
            // as 6 and keeps the day in the group, while 7 or more closes the group.
            if (((lastDateTime - periods.get(index).getTime()) / (24 * 60 * 60 * 1000)) >= 7) {
                // The finished group becomes a page ending at lastDayTime; once six pages exist,
                // the remaining periods are ignored.
                pages.add(createPageView(inflater, exportDays, lastDayTime));
                if (pages.size() >= 6) {
                    break;
                }
                lastDateTime = periods.get(index).getTime();
                exportDays = new ArrayList<ExportDay>();
                exportDays.add(exportDay);
                // The new page ends at the previous period day, which is the oldest day of the
                // page just closed.
                lastDayTime = periods.get(index - 1).getTime();
                // When the day that opened the new group is the last period, it is emitted at once
                // as a one-day page, since the loop ends here.
                if (index == periods.size() - 1) {
                    pages.add(createPageView(inflater, exportDays, lastDayTime));
                }
            } else {
                // The last period completes the current group, which is emitted as the final page.
                if (index == periods.size() - 1 && pages.size() < 6) {
                    exportDays.add(exportDay);
                    pages.add(createPageView(inflater, exportDays, lastDayTime));
                    if (pages.size() >= 6) {
                        break;
                    }
                    continue;
                }
                lastDateTime = periods.get(index).getTime();
                exportDays.add(exportDay);
            }
        }

    }

    private void onPrevPage(View v) {
        // Moves one page at a time and stops at either end.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    private void onNextPage(View v) {
        if (viewPager.getCurrentItem() != pages.size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    /**
     * Builds one page for a group of days ordered newest first. days must not be empty, because
     * its last element gives the start date; endTimeMillis supplies the end of the range.
     */
    public final View createPageView(LayoutInflater inflater, List<ExportDay> days, long endTimeMillis) {
        ExportAdapter adapter;
        View page = inflater.inflate(R.layout.export_page_layout, null);
        TextView dateRange = (TextView) page.findViewById(R.id.date_range);
        SeekBar seekbar = (SeekBar) page.findViewById(R.id.days_seekbar);
        RecyclerView dayList = (RecyclerView) page.findViewById(R.id.day_list);
        // The oldest day of the group starts the range.
        long startTimeMillis = days.get(days.size() - 1).getTime();
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(startTimeMillis);
        int startDay = cal.get(Calendar.DAY_OF_MONTH);
        int startYear = cal.get(Calendar.YEAR);
        String startMonthName = DateUtils2.getMonthName(cal.get(Calendar.MONTH) + 1);
        String startDateString = startMonthName + " " + startDay + ", " + startYear;
        cal.setTimeInMillis(endTimeMillis);
        int endDay = cal.get(Calendar.DAY_OF_MONTH);
        int endYear = cal.get(Calendar.YEAR);
        String endMonthName = DateUtils2.getMonthName(cal.get(Calendar.MONTH) + 1);
        String endDateString = endMonthName + " " + endDay + ", " + endYear;
        // Reads start then end, each as month name, day and year, joined by a hyphen.
        dateRange.setText(startDateString + "-" + endDateString);
        seekbar.setOnTouchListener((v, event) -> onSeekBarTouch(v, event));
        // Inclusive day count of the range, e.g. March 3 to March 20 gives 17 + 1 = 18, so with 5
        // days in the group the bar shows 5 of 18.
        int totalDays = (int) ((endTimeMillis - startTimeMillis) / (24 * 60 * 60 * 1000)) + 1;
        seekbar.setMax(totalDays);
        seekbar.setProgress(days.size());
        if(SkinManager.getInstance().isSkinEnabled()){
            seekbar.setProgressDrawable(SkinManager.getInstance().getXmlDrawable("export_seek_bar_bg", getDrawable(R.drawable.export_seek_bar_bg)));
        }else{
            seekbar.setProgressDrawable(getDrawable(R.drawable.export_seek_bar_bg));
        }
        // Only days whose isEmpty is false go into the grid; the seek bar still counts every day
        // in the group.
        List<ExportDay> hasPeriodDays = new ArrayList<ExportDay>();
        for (ExportDay day : days) {
            if (day.isEmpty() == false) {
                hasPeriodDays.add(day);
            }
        }
        adapter = new ExportAdapter(this, hasPeriodDays);
        dayList.setLayoutManager(new GridLayoutManager(this, 2));
        dayList.setAdapter(adapter);
        // Appended in call order, which matches the order in which buildPages adds pages.
        recyclerViews.add(dayList);
        return page;
    }

    /**
     * Forces v to its current measured width and the given height, lays it out at the origin and
     * draws it over white into a new ARGB_8888 bitmap; this re-measures the live view itself.
     */
    public final Bitmap captureView(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getMeasuredWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }

    private void exportReport(View v, View panel) {
        // Defaults to the card's current on-screen height.
        int height = v.getHeight();
        if (pages.size() > viewPager.getCurrentItem() && recyclerViews.size() > viewPager.getCurrentItem()) {
            // With a grid on the current page, the height becomes 260 dp plus the grid's full
            // scrollable content height, so every card fits in the image, not only the visible
            // ones.
            height = DisplayUtils.dpToPx(this, 260f) + recyclerViews.get(viewPager.getCurrentItem()).computeVerticalScrollRange();
            recyclerViews.get(viewPager.getCurrentItem()).getAdapter().notifyDataSetChanged();
        }
        EventLogger.logEvent("normal_page", "me", "export_status_report_send", "interaction", "click");
        try {
            Bitmap bitmap = captureView(v, height);
            // The image goes to outPut.png in the data directory, and any earlier file is deleted
            // first so each share sends the latest render.
            File textFile = StorageDirs.getDataDir(this);
            String textPath = textFile.getAbsolutePath() + File.separator + "outPut.png";
            File file = new File(textPath);
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            FileShareUtils.helper.shareImage(this, file.getAbsolutePath());
        } catch (Exception e) {

        }
        // Rebinds the current grid after the capture's measure and layout pass.
        if (recyclerViews.size() > viewPager.getCurrentItem()) {
            recyclerViews.get(viewPager.getCurrentItem()).getAdapter().notifyDataSetChanged();
        }
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    public final void applyStatusBarColor() {
        // With a skin active its nav bar color is used, with main_bg passed as the default.
        if(SkinManager.getInstance().isSkinEnabled()){
            StatusBarUtils.setColor(this,SkinManager.getInstance().getColor("skin_nav_bar_color", getResources().getColor(R.color.main_bg)),false );
        }else {
            StatusBarUtils.setColor(this, getResources().getColor(R.color.main_bg), false);
        }
    }
}

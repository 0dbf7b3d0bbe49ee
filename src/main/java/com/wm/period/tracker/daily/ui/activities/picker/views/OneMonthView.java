/*
 * Shows one month as a title above a seven-column grid of days, backed by its own OneMonthAdapter.
 * Callers bind it with setTitle, setInitData, setNoNullDays and setPickerAdapter. The tap listener
 * reads the day map and the outer adapter at tap time, so both should be set before the user can
 * tap. When a tap leaves a day checked and no other day nearby is checked, it also checks the
 * following past days, then refreshes either every month or just its own grid.
 */
package com.wm.period.tracker.daily.ui.activities.picker.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.picker.adapter.OneMonthAdapter;
import com.wm.period.tracker.daily.ui.activities.picker.adapter.PickerCalendarAdapter;
import com.wm.period.tracker.daily.ui.activities.picker.beans.DayUnit;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OneMonthView extends LinearLayout {
    private TextView tvTitle;
    private RecyclerView rvDays;
    private OneMonthAdapter adapter;
    private Map<Long, DayUnit> noNullDays;
    private PickerCalendarAdapter pickerAdapter;

    public OneMonthView(Context context) {
        this(context, null);
    }

    public OneMonthView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OneMonthView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 绘制视图
        LayoutInflater.from(context).inflate(R.layout.view_calendar_month_picker, this, true);
        // 获取视图
        tvTitle = findViewById(R.id.tv_title_picker);
        rvDays = findViewById(R.id.rv_days_picker);
        // 设置recyclerview使用的全日期列表数据的适配器
        adapter = new OneMonthAdapter(new ArrayList<>());
        // Seven columns per row; null entries still take up a cell.
        rvDays.setLayoutManager(new GridLayoutManager(context, 7));
        rvDays.setAdapter(adapter);
        // 设置日期点击的回调
        adapter.setOnDayClickListener((dayUnit, position) -> {
            // When true, the tap only redraws the tapped cell; it becomes true if any nearby day
            // is already checked or if no day map is set.
            boolean isRefresh = false;
            // 提取一次 预计加入天数
            final int days = PrefsManager.getInstance().getInt("KEY_PRE_PERIOD", 5);
            // 检查前后范围内是否已有其他选中的日期
            if (noNullDays != null) {
                // Scans from 6 days before to days - 1 + 6 days after, skipping the day itself.
                // With days = 5 that is 16 other days. Days are stepped by the calendar, so the
                // keys stay on midnights across a daylight-saving change.
                for (int d = -6; d <= days - 1 + 6; d++) {
                    if (d == 0) {
                        continue;
                    }
                    DayUnit unit = noNullDays.get(DateUtils2.addDays(dayUnit.getTimeInMillis(), d));
                    if (unit != null && unit.isChecked()) {
                        isRefresh = true;
                    }
                }

            } else {
                isRefresh = true;
            }
            // 附近没有选中日期时，自动选中之后已过去的几天
            if (dayUnit.isChecked() && !isRefresh) {
                int changedNum = 0;
                for (int i = 1; i < days; i++) {
                    if (noNullDays == null) {
                        continue;
                    }
                    long mill = DateUtils2.addDays(dayUnit.getTimeInMillis(), i);
                    DayUnit unit = noNullDays.get(mill);
                    if (unit != null
                            && !unit.isChecked()
                            && System.currentTimeMillis() > unit.getTimeInMillis()) {
                        unit.setChecked(true);
                        changedNum += 1;
                    }
                }
                // The filled days may lie in the next month, which another OneMonthView draws, so
                // the outer adapter rebinds every month; returning here avoids also refreshing
                // this grid on its own.
                if (changedNum != 0 && pickerAdapter != null) {
                    pickerAdapter.notifyDataSetChanged();
                    return;
                }
                // Without an outer adapter only this grid can be refreshed; when no days were
                // filled, redrawing the tapped cell is enough.
                if (changedNum != 0) {
                    this.adapter.notifyDataSetChanged();
                } else {
                    this.adapter.notifyItemChanged(position);
                }
            } else {
                this.adapter.notifyItemChanged(position);
            }
        });
    }

    public void setInitData(List<DayUnit> days) {
        adapter.setList(days);
    }

    public void setNoNullDays(Map<Long, DayUnit> noNullDays) {
        this.noNullDays = noNullDays;
    }

    public void setPickerAdapter(PickerCalendarAdapter pickerAdapter) {
        this.pickerAdapter = pickerAdapter;
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
}

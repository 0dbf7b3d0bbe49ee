/*
 * Binds each MonthData to a OneMonthView cell, handing it the month's title and days, the shared
 * day map and this adapter itself. The same map instance goes to every month view, so a tap can
 * look up whatever days the map holds, including days outside that month. The view can then
 * refresh all months through this adapter.
 */
package com.wm.period.tracker.daily.ui.activities.picker.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.picker.beans.DayUnit;
import com.wm.period.tracker.daily.ui.activities.picker.beans.MonthData;
import com.wm.period.tracker.daily.ui.activities.picker.views.OneMonthView;

import java.util.List;
import java.util.Map;

public class PickerCalendarAdapter extends BaseQuickAdapter<MonthData, BaseViewHolder> {
    /**
     * Keyed by a day's timeInMillis; OneMonthView looks days up by that key plus day offsets.
     */
    public Map<Long, DayUnit> dayUnitMap;

    public PickerCalendarAdapter(@Nullable List<MonthData> data, Map<Long, DayUnit> dayUnitMap) {
        super(R.layout.item_month_list_picker, data);
        this.dayUnitMap = dayUnitMap;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MonthData item) {
        OneMonthView monthView = holder.getView(R.id.oneMonthView);
        // 设置标题
        monthView.setTitle(item.getTitle());
        // 向月视图中设置日期数据
        monthView.setInitData(item.getDays());
        // 传送按时间索引的日期映射
        monthView.setNoNullDays(dayUnitMap);
        // 传送适配器类，用于视图更新
        monthView.setPickerAdapter(this);
    }
}

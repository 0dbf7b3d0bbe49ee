/*
 * Renders one month's days as grid cells, one DayUnit per cell, and reports taps to a single
 * OnDayClickListener. convert styles each cell from the item's checked flag. It uses skin
 * drawables and colors when skinning is enabled and bundled resources otherwise, then turns off
 * clicks for days later than the current time. A tap first flips the item's checked flag in
 * onDayClicked and only then calls the listener, so the listener sees the new state and must
 * refresh the view itself.
 */
package com.wm.period.tracker.daily.ui.activities.picker.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.skin_libs.SkinManager;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.picker.beans.DayUnit;

import java.util.List;

public class OneMonthAdapter extends BaseQuickAdapter<DayUnit, BaseViewHolder> {
    /**
     * Only one listener is kept, and setting it again replaces the previous one.
     */
    public OnDayClickListener onDayClickListener;

    public OneMonthAdapter(@Nullable List<DayUnit> data) {
        super(R.layout.item_day_date_picker, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DayUnit item) {
        // A null entry keeps its grid cell (INVISIBLE, not GONE) but shows nothing and ignores
        // taps; the click listener is cleared because the holder may have been bound to a real day
        // before.
        if (item == null) {
            holder.itemView.setVisibility(View.INVISIBLE);
            holder.itemView.setOnClickListener(null);
            return;
        }
        holder.itemView.setVisibility(View.VISIBLE);
        holder.setText(R.id.tv_day_date_picker, String.valueOf(item.getDayOfMonth()));
        // Both branches set background, icon and text color, so a recycled holder never keeps the
        // look of the day it showed before.
        if (item.isChecked()) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                holder.itemView.setBackground(SkinManager.getInstance().getDrawable("img_bg_date_check_2",getContext().getDrawable(R.mipmap.bg_date_checked)));
                holder.setImageDrawable(R.id.iv_day_date_picker, SkinManager.getInstance().getDrawable("icon_gou",getContext().getDrawable(R.mipmap.icon_checked)));
                holder.setTextColor(R.id.tv_day_date_picker, SkinManager.getInstance().getColor("skin_add_period_date_text_color_3",getContext().getResources().getColor(R.color.white)));
            }else {
                holder.itemView.setBackgroundResource(R.mipmap.bg_date_checked);
                holder.setImageResource(R.id.iv_day_date_picker, R.mipmap.icon_checked);
                holder.setTextColor(R.id.tv_day_date_picker, getContext().getResources().getColor(R.color.white));
            }
        } else {
            holder.itemView.setBackgroundResource(R.color.transparent);
            if (SkinManager.getInstance().isSkinEnabled()) {
                holder.setImageDrawable(R.id.iv_day_date_picker,SkinManager.getInstance().getDrawable("img_quan",getContext().getDrawable(R.mipmap.ic_redio_button)));
                holder.setTextColor(R.id.tv_day_date_picker, SkinManager.getInstance().getColor("skin_add_period_date_text_color_2",getContext().getResources().getColor(R.color.color_4d4d4d)));
            }else {
                holder.setImageResource(R.id.iv_day_date_picker, R.mipmap.ic_redio_button);
                holder.setTextColor(R.id.tv_day_date_picker, getContext().getResources().getColor(R.color.color_4d4d4d));
            }
        }
        // 未来的日期不可选择
        if (item.getTimeInMillis() > System.currentTimeMillis()) {
            holder.itemView.setOnClickListener(null);
            holder.setImageResource(R.id.iv_day_date_picker, R.color.icon_date_invalid);
        } else {
            holder.itemView.setOnClickListener(v -> onDayClicked(item, holder, v));
        }
    }

    private void onDayClicked(DayUnit item, BaseViewHolder holder, View it) {
        // The flag is toggled before the listener is called; with no listener set, the flag
        // changes but the cell is not redrawn until it is bound again.
        item.setChecked(!item.isChecked());
        if (onDayClickListener != null) {
            onDayClickListener.onDayClick(item, holder.getLayoutPosition());
        }
    }

    public void setOnDayClickListener(OnDayClickListener onDayClickListener) {
        this.onDayClickListener = onDayClickListener;
    }

    public interface OnDayClickListener {
        void onDayClick(DayUnit dayUnit, int position);
    }
}

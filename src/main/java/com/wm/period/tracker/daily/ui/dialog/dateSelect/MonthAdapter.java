/*
 * Renders the twelve months as abbreviated names and tracks one selected position, where position
 * p stands for month p + 1. With the limit on, positions from maxMonth onward are drawn grey, are
 * never drawn as selected, and ignore taps. Selected and normal colors come from the active skin
 * when one is enabled, and otherwise from fixed hex colors. A tap recolors the tapped cell at once
 * and asks the adapter to rebind the previously selected one.
 */
package com.wm.period.tracker.daily.ui.dialog.dateSelect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.skin_libs.SkinManager;
import com.wm.period.tracker.daily.R;

import java.util.List;

public class MonthAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * 0-based, so the chosen month is selectedPosition + 1.
     */
    public int selectedPosition;

    public Context context;

    /**
     * maxMonth is the last selectable month, 1-based, and applies only while limitEnabled is true.
     */
    public boolean limitEnabled = false;
    public int maxMonth = 12;

    public MonthAdapter(Context context, List<Integer> data, int initial) {
        super(R.layout.month_year_item_layout, data);

        this.selectedPosition = initial;
        this.context = context;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Integer month) {
        TextView monthText = holder.findView(R.id.month);
        if (monthText == null) {
            return;
        }
        setMonthText(monthText, month);
        // maxMonth is 1-based and positions are 0-based, so with maxMonth 5, positions 5 to 11
        // (June to December) are greyed. This check wins over the selected color.
        if (limitEnabled && holder.getLayoutPosition() > maxMonth - 1) {
            monthText.setTextColor(Color.parseColor("#888888"));
        } else {
            if (holder.getLayoutPosition() == selectedPosition) {
                if (SkinManager.getInstance().isSkinEnabled()) {
                    monthText.setTextColor(SkinManager.getInstance().getColor("skin_mystatus_main_text_color_7",
                            context.getResources().getColor(R.color.mystatus_main_text_color_7)));
                } else {
                    monthText.setTextColor(Color.parseColor("#F46270"));
                }
            } else {
                if (SkinManager.getInstance().isSkinEnabled()) {
                    monthText.setTextColor(SkinManager.getInstance().getColor("skin_mystatus_main_text_color_5",
                            context.getResources().getColor(R.color.mystatus_main_text_color_5)));
                } else {
                    monthText.setTextColor(Color.parseColor("#333333"));
                }
            }
        }

        // The listener is attached again on every bind and reads the holder's current layout
        // position at tap time.
        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on greyed cells return here, so the selection cannot be moved onto them by
                // touch.
                if (limitEnabled && holder.getLayoutPosition() > maxMonth - 1) {
                    return;
                }
                if (SkinManager.getInstance().isSkinEnabled()) {
                    monthText.setTextColor(SkinManager.getInstance().getColor("skin_mystatus_main_text_color_7",
                            context.getResources().getColor(R.color.mystatus_main_text_color_7)));
                } else {
                    monthText.setTextColor(Color.parseColor("#F46270"));
                }
                // notifyItemChanged only schedules a rebind. By the time convert runs again,
                // selectedPosition already points at the tapped cell, so the old cell is redrawn
                // in the normal color.
                MonthAdapter.this.notifyItemChanged(MonthAdapter.this.selectedPosition);
                MonthAdapter.this.selectedPosition = holder.getLayoutPosition();
            }
        });
    }

    /**
     * Values outside 1 to 12 leave the view's text as it was.
     */
    public final void setMonthText(TextView month, int value) {
        if (month == null) {
            return;
        }
        switch (value) {
            case 1:
                month.setText("Jan.");
                return;
            case 2:
                month.setText("Feb.");
                return;
            case 3:
                month.setText("Mar.");
                return;
            case 4:
                month.setText("Apr.");
                return;
            case 5:
                month.setText("May.");
                return;
            case 6:
                month.setText("Jun.");
                return;
            case 7:
                month.setText("Jul.");
                return;
            case 8:
                month.setText("Aug.");
                return;
            case 9:
                month.setText("Sep.");
                return;
            case 10:
                month.setText("Oct.");
                return;
            case 11:
                month.setText("Nov.");
                return;
            case 12:
                month.setText("Dec.");
                return;
            default:
                break;
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the values and does not redraw, so callers notify the adapter afterwards, as
     * DateSelectDialog does.
     */
    public void setLimit(boolean enable, int maxMonth) {
        limitEnabled = enable;
        this.maxMonth = maxMonth;
    }
}

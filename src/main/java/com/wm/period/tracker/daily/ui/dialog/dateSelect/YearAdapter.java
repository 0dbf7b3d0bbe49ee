/*
 * Renders the year list and marks the selected position with a colored indicator view, transparent
 * on every other cell. A tap first reports the tapped position through onYearClick. It then colors
 * the tapped cell's indicator, asks the adapter to rebind the old selection and moves
 * selectedPosition. The indicator color comes from the active skin when one is enabled, and
 * otherwise from the bundled resource.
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
import com.common.statistics.utils.action.Action1;
import com.wm.period.tracker.daily.R;

import java.util.List;

public class YearAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

    /**
     * A position in the data list, not a year; DateSelectDialog adds 2020 to get the year.
     */
    public int selectedPosition;

    public Action1<Integer> onYearClick;

    public YearAdapter(Context context, List<Integer> data, int initial) {
        super(R.layout.year_month_item_layout, data);

        this.selectedPosition = initial;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, Integer year) {

        TextView yearText = holder.findView(R.id.year);
        if (yearText != null) {
            yearText.setText(String.valueOf(year));
        }

        View view = holder.itemView;
        View selected = holder.findView(R.id.selected);

        // Only the indicator view changes with selection; the year text keeps the same style.
        if (selectedPosition == holder.getLayoutPosition()) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                selected.setBackgroundColor(SkinManager.getInstance().getColor("skin_mystatus_line_color_2",
                        getContext().getResources().getColor(R.color.mystatus_line_color_2)));
            } else {
                selected.setBackgroundColor(getContext().getResources().getColor(R.color.mystatus_line_color_2));
            }
        } else {
            selected.setBackgroundColor(Color.TRANSPARENT);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onYearClick != null) {
                    // Called before selectedPosition moves, so getSelectedPosition inside the
                    // callback still returns the previous year's position.
                    onYearClick.call(holder.getLayoutPosition());
                }
                if (SkinManager.getInstance().isSkinEnabled()) {

                    selected.setBackgroundColor(SkinManager.getInstance().getColor("skin_mystatus_line_color_2",
                            getContext().getResources().getColor(R.color.mystatus_line_color_2)));
                } else {
                    selected.setBackgroundColor(getContext().getResources().getColor(R.color.mystatus_line_color_2));
                }
                // The rebind is scheduled, not immediate. When it runs, selectedPosition already
                // names the tapped cell, so the old indicator becomes transparent.
                YearAdapter.this.notifyItemChanged(selectedPosition);
                selectedPosition = holder.getLayoutPosition();
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setOnYearClick(Action1<Integer> onYearClick) {
        this.onYearClick = onYearClick;
    }
}

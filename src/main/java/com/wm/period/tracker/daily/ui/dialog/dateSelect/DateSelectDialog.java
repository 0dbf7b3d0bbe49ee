/*
 * Year-and-month chooser: a horizontal list of years from 2020 to the current year sits above a
 * four-column grid of the twelve months. List positions map to values by offset: year is position
 * + 2020 and month is position + 1. The agree button converts the two adapters' selections back to
 * those values for onDateSelected. While the current year is selected, MonthAdapter disables the
 * months after the current month. The constructor builds all views at once, so the dialog is ready
 * to show once constructed.
 */
package com.wm.period.tracker.daily.ui.dialog.dateSelect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.statistics.utils.action.Action2;
import com.wm.period.tracker.daily.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class DateSelectDialog extends Dialog {

    /**
     * Used for the adapters, the layout managers and the Activity check in dismissIfSafe.
     */
    public Context context;

    /**
     * initialMonth is 1-based and initialYear is expected within 2020 to the current year; both
     * are turned into adapter positions.
     */
    public int initialYear;
    public int initialMonth;

    public Action2<Integer, Integer> onDateSelected;

    public DateSelectDialog(Context context, int year, int month) {
        super(context);

        this.context = context;

        this.initialYear = year;
        this.initialMonth = month;

        setupViews();
    }

    public final void setupViews() {

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_year_month);

        RecyclerView yearsList = findViewById(R.id.years);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        // 年份列表从 2020 开始，位置加 2020 即为年份
        List<Integer> years = new ArrayList<>();
        for (int value = 2020; value <= year; value++) {
            years.add(value);
        }

        // initialYear becomes a position, e.g. 2023 gives 3.
        YearAdapter yearAdapter = new YearAdapter(context, years, initialYear - 2020);
        // reverseLayout true places position 0 (2020) at the end edge, so later years come first
        // in reading order.
        yearsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true));
        yearsList.setAdapter(yearAdapter);

        RecyclerView monthsList = findViewById(R.id.months);
        monthsList.setLayoutManager(new GridLayoutManager(context, 4));
        MonthAdapter monthAdapter = new MonthAdapter(context, Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12),
                initialMonth - 1);
        // When the dialog opens on the current year, months after this month are blocked. For
        // example, in May maxMonth is 5, so June to December (positions 5 to 11) are greyed.
        if (initialYear == calendar.get(Calendar.YEAR)) {
            monthAdapter.setLimit(true, calendar.get(Calendar.MONTH) + 1);
        }
        monthsList.setAdapter(monthAdapter);

        // selected is the tapped position. Switching year applies the limit only for the current
        // year and resets the month to January, which is never blocked since maxMonth is at least
        // 1. It then redraws every month cell, because setLimit alone does not.
        yearAdapter.setOnYearClick(selected -> {
            monthAdapter.setLimit(calendar.get(Calendar.YEAR) == 2020 + selected,
                    calendar.get(Calendar.MONTH) + 1);
            monthAdapter.setSelectedPosition(0);
            monthAdapter.notifyDataSetChanged();
        });

        findViewById(R.id.agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDateSelected != null) {
                    // Turns both positions back into a calendar year and a 1-based month.
                    onDateSelected.call(yearAdapter.getSelectedPosition() + 2020,
                            monthAdapter.getSelectedPosition() + 1);
                }

                dismissIfSafe();
            }
        });

        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissIfSafe();
            }
        });
    }

    public void dismissIfSafe() {
        if (isShowing()) {
            if (context instanceof Activity) {
                if (!((Activity) context).isDestroyed() &&
                        !((Activity) context).isFinishing()) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    public void setOnDateSelectListener(Action2<Integer, Integer> onDateSelected) {
        this.onDateSelected = onDateSelected;
    }
}

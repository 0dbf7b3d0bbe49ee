/*
 * Full-screen dialog with two flows: a plain confirmation through the ok button, and a
 * year/month/day date picker through the agree button. Callers set title, message, minTime and the
 * callbacks, then call setDialogType. That call inflates the layout, resets the picker fields to
 * today and wires every listener. Title and message are read only at that moment, while minTime
 * and the callbacks are read when a button is tapped. The three picker listeners keep year, month
 * and day in step with the wheels, and confirmDate turns them into epoch milliseconds, checks them
 * against minTime and hands the result to onDateChanged.
 */
package com.wm.period.tracker.daily.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.skin_libs.SkinManager;
import com.common.statistics.utils.action.Action0;
import com.common.statistics.utils.action.Action1;
import com.shawnlin.numberpicker.NumberPicker;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.DateUtils2;

import java.util.Calendar;

public class QuitDialog extends Dialog {

    /**
     * Kept to read resources and, in dismissIfSafe, to check whether an Activity host is still
     * alive.
     */
    public Context context;

    /**
     * Runs when the ok button is tapped, before the dialog closes.
     */
    public Action0 onConfirm;

    public String title;

    public String message;

    /**
     * Picker state. month is 1-based (1 = January), unlike Calendar.MONTH. setDialogType resets all
     * three to today.
     */
    public int year;
    public int month;
    public int day;

    /**
     * Epoch milliseconds of the last date confirmDate accepted against minTime; stays -1 until one
     * is accepted.
     */
    public long selectedTime = -1;

    /**
     * 所选日期必须晚于该时间。
     * 为 -1 时不做限制。
     */
    public long minTime = -1;

    /**
     * Receives the chosen date, in epoch milliseconds, from confirmDate.
     */
    public Action1<Long> onDateChanged;

    public QuitDialog(@NonNull Context context) {
        super(context);

        this.context = context;
    }

    /**
     * The callback runs first and the close second, so onConfirm still runs when dismissIfSafe
     * declines to dismiss.
     */
    private void onConfirmClicked(View v) {
        if (onConfirm != null) {
            onConfirm.call();
        }
        dismissIfSafe();
    }

    /**
     * calendar is the single instance created in setDialogType and shared by every tap, and error
     * is the tv_error view. A rejected date keeps the dialog open and shows the message instead of
     * calling back.
     */
    private void confirmDate(Calendar calendar, TextView error, View v) {
        if (minTime == -1) {// 不限制最小时间
            // Without a minimum the pickers are not read here; the callback gets selectedTime as
            // it stands.
            if (onDateChanged != null) {
                onDateChanged.call(selectedTime);
            }
            dismissIfSafe();
        } else {// 限制最小时间
            // The calendar keeps the time of day it already holds: the moment setDialogType ran, or
            // minTime after an earlier rejection. Only year, month and day are replaced.
            calendar.set(Calendar.YEAR, year);
            // month holds 1 to 12 while Calendar.MONTH counts from 0, so June (6) becomes 5.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            long timeInMillis = calendar.getTimeInMillis();
            // Equal times are rejected too: the chosen moment must be strictly after minTime.
            if (timeInMillis <= minTime) {
                error.setVisibility(View.VISIBLE);
                calendar.setTimeInMillis(minTime);
                // Builds the date shown in the message. For example, minTime on 5 March 2024 gives
                // getMonthName(3) followed by "5, 2024", and that text fills the placeholder of
                // R.string.must_later.
                String text = DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1) +
                        calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR);
                error.setText(String.format(context.getResources().getString(R.string.must_later), text));
            } else {
                // Recorded so that later reads of selectedTime reflect the accepted date.
                selectedTime = timeInMillis;
                if (onDateChanged != null) {
                    onDateChanged.call(timeInMillis);
                }
                dismissIfSafe();
            }
        }
    }

    /**
     * Dismisses only while showing. With an Activity context it also skips dismiss once that
     * Activity is finishing or destroyed, because its window may already be going away. Other
     * contexts are dismissed directly.
     */
    public final void dismissIfSafe() {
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

    public void setDialogType(int from) {
        // A transparent window background lets the layout draw its own shape, and MATCH_PARENT
        // stretches the window across the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_quit);

        TextView titleView = findViewById(R.id.title);
        TextView messageView = findViewById(R.id.text);
        LinearLayout textLayout = findViewById(R.id.text_layout);

        RelativeLayout yearLayout = findViewById(R.id.year_layout);
        RelativeLayout monthLayout = findViewById(R.id.month_layout);
        RelativeLayout dayLayout = findViewById(R.id.day_layout);

        NumberPicker np_year = findViewById(R.id.year);
        NumberPicker np_month = findViewById(R.id.month);
        NumberPicker np_day = findViewById(R.id.np_day);

        TextView error = findViewById(R.id.tv_error);

        // Hidden until confirmDate rejects a date.
        error.setVisibility(View.GONE);

        // Created once per setDialogType call and captured by the agree listener.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);

        // Years run from 2000 up to the current year, so a future year cannot be dialed.
        np_year.setMaxValue(year);
        np_year.setMinValue(2000);
        np_year.setValue(calendar.get(Calendar.YEAR));

        np_month.setValue(month);

        np_day.setValue(calendar.get(Calendar.DAY_OF_MONTH));

        // Caps the day wheel to the length of the current month, e.g. 30 in April or 29 in
        // February 2024.
        np_day.setMaxValue(daysInMonth(year, month));

        // Each wheel listener paints its own column with the filled background and the other two
        // columns with the stroke style.
        np_year.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int year) {
                yearLayout.setBackgroundResource(R.drawable.btn_bg_yellow);
                monthLayout.setBackgroundResource(R.drawable.btn_bg_yellow_stroke);
                dayLayout.setBackgroundResource(R.drawable.btn_bg_yellow_stroke);
                QuitDialog.this.year = year;
                // The day range follows the new year because February changes length. day is read
                // back from the wheel rather than kept, so the field matches what the wheel shows
                // after its range changed.
                np_day.setMaxValue(daysInMonth(QuitDialog.this.year, month));
                QuitDialog.this.day = np_day.getValue();
            }
        });

        np_month.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int month) {
                yearLayout.setBackgroundResource(R.drawable.btn_bg_yellow_stroke);
                monthLayout.setBackgroundResource(R.drawable.btn_bg_yellow);
                dayLayout.setBackgroundResource(R.drawable.btn_bg_yellow_stroke);
                QuitDialog.this.month = month;
                // For example, moving from month 1 to month 4 drops the maximum from 31 to 30, and
                // day is read back so it matches what the wheel now shows.
                np_day.setMaxValue(daysInMonth(QuitDialog.this.year, QuitDialog.this.month));
                QuitDialog.this.day = np_day.getValue();
            }
        });
        // Shows month names from DateUtils2 in place of the numbers 1 to 12.
        np_month.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return DateUtils2.getMonthName(value);
            }
        });

        np_day.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldValue, int day) {
                yearLayout.setBackgroundResource(R.drawable.btn_bg_yellow_stroke);
                monthLayout.setBackgroundResource(R.drawable.btn_bg_yellow_stroke);
                dayLayout.setBackgroundResource(R.drawable.btn_bg_yellow);
                QuitDialog.this.day = day;
            }
        });

        // An empty or null message hides both the message view and its container.
        if (TextUtils.isEmpty(message)) {
            textLayout.setVisibility(View.GONE);
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        titleView.setText(title);

        // from picks the title color: 1 uses the quit palette and 2 the pregnancy palette. Each
        // color comes from the active skin when one is enabled, with the bundled color as
        // fallback; any other value leaves the layout's color.
        if (from == 1) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                titleView.setTextColor(SkinManager.getInstance().getColor("skin_quit_main_text_color_1",
                        context.getResources().getColor(R.color.quit_main_text_color_1)));
            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.quit_main_text_color_1));
            }
        } else if (from == 2) {
            if (SkinManager.getInstance().isSkinEnabled()) {
                titleView.setTextColor(SkinManager.getInstance().getColor("skin_pregnancy_main_text_color_2",
                        context.getResources().getColor(R.color.pregnancy_main_text_color_2)));
            } else {
                titleView.setTextColor(context.getResources().getColor(R.color.pregnancy_main_text_color_2));
            }
        }

        // ok confirms the plain flow; agree validates the picked date.
        findViewById(R.id.ok).setOnClickListener(v -> onConfirmClicked(v));

        findViewById(R.id.agree).setOnClickListener(v -> confirmDate(calendar, error, v));
    }

    /**
     * month is 1-based. February follows the Gregorian leap rule: 2024 and 2000 give 29, while
     * 1900 and 2023 give 28. Months 4, 6, 9 and 11, and any value outside 1 to 12, fall to the
     * default of 30.
     */
    public final int daysInMonth(int year, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0)
                    return 29;
                else
                    return 28;
            default:
                return 30;
        }
    }

    /**
     * Read by confirmDate at tap time, so it may change after setDialogType.
     */
    public void setStartTime(long minTime) {
        this.minTime = minTime;
    }

    /**
     * Stores the callback to which confirmDate passes the chosen epoch milliseconds.
     */
    public void setOnQuitListener(Action1<Long> onDateChanged) {
        this.onDateChanged = onDateChanged;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Sets title, which setDialogType puts in the title view.
     */
    public void setConfirmText(String text) {
        this.title = text;
    }
}

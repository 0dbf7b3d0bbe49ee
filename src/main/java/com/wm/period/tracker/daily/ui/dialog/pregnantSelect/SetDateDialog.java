package com.wm.period.tracker.daily.ui.dialog.pregnantSelect;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.statistics.utils.action.Action1;
import com.shawnlin.numberpicker.NumberPicker;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.utils.DateUtils2;

import java.util.Calendar;

/**
 * Picks one day with three number pickers and reports the start of that day in millis. The type
 * says what the day is for: 1 the start of the last period, which must lie before the limit date;
 * 2 the due date, which must lie after it; any other type has no limit.
 */
public class SetDateDialog extends Dialog {

    public Activity activity;
    public int type;
    /**
     * The day shown first; month is 1-based (1 = January).
     */
    public int year;
    public int month;
    public int day;
    /**
     * -1 for no limit.
     */
    public long limitDate;
    public Action1<Long> onDateSelectedListener;

    public SetDateDialog(Builder builder) {
        super(builder.activity);
        activity = builder.activity;
        type = builder.type;
        year = builder.year;
        month = builder.month;
        day = builder.day;
        limitDate = builder.limitDate;
        onDateSelectedListener = builder.onDateSelectedListener;
        setupViews();
    }

    public final void setupViews() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.dialog_set_date);

        TextView titleView = findViewById(R.id.title);
        TextView error = findViewById(R.id.tv_error);
        NumberPicker npYear = findViewById(R.id.year);
        NumberPicker npMonth = findViewById(R.id.month);
        NumberPicker npDay = findViewById(R.id.np_day);

        if (type == 1) {
            titleView.setText(R.string.pregnancy_start);
        } else if (type == 2) {
            titleView.setText(R.string.pregnancy_due);
        } else {
            titleView.setText(R.string.dialog_set_date);
        }

        // From 2000 to next year, so a due date some months ahead can be picked.
        npYear.setMinValue(2000);
        npYear.setMaxValue(Calendar.getInstance().get(Calendar.YEAR) + 1);
        npYear.setValue(year);
        // Plain digits: the picker's default format groups them ("2,024").
        npYear.setFormatter(String::valueOf);
        npMonth.setFormatter(DateUtils2::getMonthName);
        npMonth.setValue(month);
        npDay.setMaxValue(daysInMonth(year, month));
        npDay.setValue(day);

        npYear.setOnValueChangedListener((picker, oldValue, newValue) -> npDay.setMaxValue(daysInMonth(newValue, npMonth.getValue())));
        npMonth.setOnValueChangedListener((picker, oldValue, newValue) -> npDay.setMaxValue(daysInMonth(npYear.getValue(), newValue)));

        findViewById(R.id.ok).setOnClickListener(v -> dismissIfSafe());
        findViewById(R.id.agree).setOnClickListener(v -> confirmDate(error, npYear.getValue(), npMonth.getValue(), npDay.getValue()));
    }

    /**
     * Reports the picked day unless it breaks the limit of the type; then the error text names the
     * limit day and the dialog stays open.
     */
    private void confirmDate(TextView error, int pickedYear, int pickedMonth, int pickedDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(pickedYear, pickedMonth - 1, pickedDay);
        long time = calendar.getTimeInMillis();
        if (limitDate != -1 && ((type == 1 && time >= limitDate) || (type == 2 && time <= limitDate))) {
            calendar.setTimeInMillis(limitDate);
            String text = DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1) + " "
                    + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR);
            error.setText(String.format(activity.getString(type == 1 ? R.string.must_earlier : R.string.must_later), text));
            error.setVisibility(View.VISIBLE);
            return;
        }
        if (onDateSelectedListener != null) {
            onDateSelectedListener.call(time);
        }
        dismissIfSafe();
    }

    public final int daysInMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Dismissing while the activity is finishing or destroyed can throw, so it is skipped then.
     */
    public final void dismissIfSafe() {
        if (isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dismiss();
        }
    }

    public static class Builder {
        public Activity activity;
        public int type;
        public int year;
        public int month;
        public int day;
        public long limitDate = -1;
        public Action1<Long> onDateSelectedListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        /**
         * The pregnancy screen's name for setType.
         */
        public Builder setMode(int mode) {
            this.type = mode;
            return this;
        }

        /**
         * month is 1-based (1 = January).
         */
        public Builder setDate(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
            return this;
        }

        public Builder setLimitDate(long limitDate) {
            this.limitDate = limitDate;
            return this;
        }

        public Builder setOnDateSelectedListener(Action1<Long> listener) {
            this.onDateSelectedListener = listener;
            return this;
        }

        public SetDateDialog build() {
            return new SetDateDialog(this);
        }
    }
}

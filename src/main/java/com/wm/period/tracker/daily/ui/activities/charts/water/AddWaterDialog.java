/*
 * Lets the user enter how much water was drunk on one day, picked on a calendar that runs from the
 * start of 2021 to today, with a text field and a seek bar kept in step. Picking a day fills both
 * controls from the list given to setRecords. Typing moves the bar, and releasing a dragged bar
 * writes its value into the text. On OK the text is parsed, with a comma accepted as the decimal
 * point, and the selected day's timestamp and amount go to the listener from setOnAddListener.
 */
package com.wm.period.tracker.daily.ui.activities.charts.water;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.statistics.utils.action.Action2;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecord;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.views.CustomDialog;

import java.util.List;

public class AddWaterDialog extends CustomDialog {

    public EditText waterInput;
    public SeekBar seekBar;
    public List<DrinkWaterRecord> records;
    /**
     * Set only when a touch on the bar starts, so only a drag the user ends writes back into the
     * text field; setProgress calls from code never do.
     */
    public boolean seekTracking = false;
    public Action2<Long, Float> onAddListener;

    public AddWaterDialog(@NonNull Context context) {
        super(context);
        initViews();
    }

    public final void initViews() {
        View view = LayoutInflater.from(App.getAppContext()).inflate(R.layout.dialog_add_water, null);
        setCustomView(view);
        hideTopPanel();

        CalendarLayout calendarLayout = view.findViewById(R.id.calendarLayout);
        CalendarView calendarView = view.findViewById(R.id.calendarView);
        TextView title = view.findViewById(R.id.tvMonthTitle);
        waterInput = view.findViewById(R.id.etWaterInput);
        seekBar = view.findViewById(R.id.seekBar);
        TextView seekMax = view.findViewById(R.id.tvSeekMax);
        // The saved daily goal, 2000 by default, is the bar's maximum. SeekBar clamps larger
        // progress, so an amount above the goal shows a full bar while the text keeps the exact
        // number.
        int goalMax = PrefsManager.getInstance().getInt("KEY_DRINK_GOAL", 2000);
        seekMax.setText(String.valueOf(goalMax));
        seekBar.setMax(goalMax);

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }

            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {

                // With no records the handler returns before clearing anything, so whatever is
                // already in the controls stays.
                if (records == null || records.isEmpty()) {
                    return;
                }
                // A record matches only if its stored time equals exactly the value getStartOfDay
                // returns for the selected date.
                long date = DateUtils2.getStartOfDay(calendar.getTimeInMillis());
                for (DrinkWaterRecord record : records) {
                    if (record.getTime() == date) {
                        // A stored zero is shown as empty text, not as "0".
                        if (record.getWater() != 0) {
                            waterInput.setText(String.valueOf(record.getWater()));
                            // The cast truncates, so 250.7 sets the bar to 250 while the text
                            // keeps 250.7.
                            seekBar.setProgress((int) record.getWater());
                        } else {
                            seekBar.setProgress(0);
                            waterInput.setText("");
                        }
                        return;
                    }
                }

                // No record for the chosen day clears both controls.
                seekBar.setProgress(0);
                waterInput.setText("");
            }
        });

        waterInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                try {
                    String sString = s.toString();
                    // Empty text, a lone "." or a lone "," leaves the bar where it is. "1,5"
                    // becomes "1.5" and moves the bar to 1. Text that still fails to parse is
                    // swallowed by the catch, and the bar stays unchanged.
                    if (!TextUtils.isEmpty(sString) && !".".equals(sString) && !",".equals(sString)) {
                        if (sString.contains(",")) {
                            sString = sString.replaceAll(",", ".");
                        }
                        float number = Float.parseFloat(sString);
                        seekBar.setProgress((int) number);
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekTracking) {
                    // Writes the integer progress, for example 750. That fires onTextChanged,
                    // which sets the bar to 750 again, so the two controls end up agreeing.
                    waterInput.setText(String.valueOf(seekBar.getProgress()));
                    seekTracking = false;
                }
            }
        });


        java.util.Calendar currentCalendar = java.util.Calendar.getInstance();
        currentCalendar.setTimeInMillis(System.currentTimeMillis());
        int year = currentCalendar.get(java.util.Calendar.YEAR);
        int month = currentCalendar.get(java.util.Calendar.MONTH) + 1;
        int day = currentCalendar.get(java.util.Calendar.DAY_OF_MONTH);
        // java.util.Calendar months start at zero, so one is added before the month is passed to
        // the calendar view, which takes months 1 to 12.
        calendarView.setRange(2021, 1, 1, year, month, day);

        // The month is zero-padded, so month 3 shows as 03. updateMonthTitle uses the same format
        // when the user pages between months.
        title.setText(String.format("%s/%s", year, month < 10 ? "0" + month : month));
        calendarView.setOnMonthChangeListener((year1, month1) -> updateMonthTitle(title, year1, month1));

        view.findViewById(R.id.ivPre).setOnClickListener(v -> scrollToPrevious(calendarView, v));
        view.findViewById(R.id.ivNext).setOnClickListener(v -> scrollToNext(calendarView, v));

        setPositiveButton("OK", (dialog, which) -> saveWater(calendarView, dialog, which));

        setNegativeButton("Cancel", (dialog, which) -> dismissDialog(dialog, which));
    }

    /**
     * Keeps the list so later calendar selections can look up days in it. It then pre-fills the
     * controls with today's record if that record is non-zero. With no record for today, the
     * controls are left as they are.
     */
    public void setRecords(List<DrinkWaterRecord> records) {
        this.records = records;
        if (records != null && !records.isEmpty()) {
            if (waterInput != null && seekBar != null) {
                for (DrinkWaterRecord record : this.records) {
                    if (record.getTime() == DateUtils2.getStartOfDay(System.currentTimeMillis())) {
                        if (record.getWater() != 0) {
                            waterInput.setText(String.valueOf(record.getWater()));
                            seekBar.setProgress((int) record.getWater());
                        }
                        break;
                    }
                }
            }
        }
    }

    private static void updateMonthTitle(TextView title, int year, int month) {
        title.setText(String.format("%s/%s", year, month < 10 ? "0" + month : month));
    }

    private static void scrollToPrevious(CalendarView calendarView, View v) {
        calendarView.scrollToPre();
    }

    private static void scrollToNext(CalendarView calendarView, View v) {
        calendarView.scrollToNext();
    }

    /**
     * Empty text, "." or "," save an amount of zero. Text that fails to parse returns before
     * dismiss, so the dialog stays open and nothing is reported. Otherwise the dialog closes
     * first, and then the listener gets the selected day passed through getDayTimestamp together
     * with the amount, for example "1,5" gives 1.5.
     */
    private void saveWater(CalendarView calendarView, DialogInterface dialog, int which) {
        String water = waterInput.getText().toString();
        float waterNum = 0;
        if (!TextUtils.isEmpty(water) && !".".equals(water) && !",".equals(water)) {
            if (water.contains(",")) {
                water = water.replaceAll(",", ".");
            }
            try {
                waterNum = Float.parseFloat(water);
            } catch (NumberFormatException e) {
                return;
            }
        }
        dialog.dismiss();
        Calendar selectedCalendar = calendarView.getSelectedCalendar();
        long timeInMillis = selectedCalendar.getTimeInMillis();
        long dayMills = DateUtils2.getDayTimestamp(timeInMillis);
        if (onAddListener != null) {
            onAddListener.call(dayMills, waterNum);
        }
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public void setOnAddListener(Action2<Long, Float> onAddListener) {
        this.onAddListener = onAddListener;
    }
}

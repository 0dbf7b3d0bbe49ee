/*
 * Lets the user pick a day on a month calendar and enter a temperature for it, then passes the day
 * and the value to a save callback. The constructor builds the view. setRecords then supplies the
 * existing records, which fill the input with today's value, and later with each selected day's
 * stored value. On OK the text is parsed with a comma accepted as the decimal separator, and an
 * entry that cannot be parsed keeps the callback from running. The records list is held by
 * reference, not copied.
 */
package com.wm.period.tracker.daily.ui.activities.charts.temperature;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.statistics.utils.action.Action2;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.TemperatureRecord;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.views.CustomDialog;

import java.util.Calendar;
import java.util.List;

public class AddTemperatureDialog extends CustomDialog {
    /**
     * Receives (day millis, temperature); it is not called when the entry cannot be parsed.
     */
    public Action2<Long, Float> saveCallback;
    /**
     * Searched on every calendar selection; when it is null or empty, the input keeps whatever was
     * typed.
     */
    public List<TemperatureRecord> records;
    public EditText temperatureInput;

    public AddTemperatureDialog(@NonNull Context context) {
        super(context);

        initView();
    }

    public final void initView() {
        LayoutInflater inflater = LayoutInflater.from(App.getAppContext());
        View customView = inflater.inflate(R.layout.dialog_add_temperature, null);

        setCustomView(customView);
        hideTopPanel();

        CalendarLayout calendarLayout = customView.findViewById(R.id.calendarLayout);
        CalendarView calendarView = customView.findViewById(R.id.calendarView);
        temperatureInput = customView.findViewById(R.id.temperatureInput);
        TextView tvCurrentMonth = customView.findViewById(R.id.tvCurrentMonth);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Selectable days run from 1 January 2021 through today; the +1 turns Calendar's
        // zero-based month into the 1 to 12 value passed here.
        calendarView.setRange(2021, 1, 1, year, month, day);

        // Label is year/month with the month zero-padded, so month 3 shows as 03.
        tvCurrentMonth.setText(String.format("%s/%s", year, month < 10 ? "0" + month : month));

        calendarView.setOnMonthChangeListener((vYear, vMonth) ->
                tvCurrentMonth.setText(String.format("%s/%s", vYear, vMonth < 10 ? "0" + vMonth : vMonth)));

        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                if (records == null || records.isEmpty()) return;

                // A record is found only if its time equals exactly the start of the selected day
                // as given by DateUtils2.getDayStart.
                long mills = DateUtils2.getDayStart(calendar.getTimeInMillis());
                for (TemperatureRecord record : records) {
                    if (record.getTime() == mills) {
                        // A stored 0 counts as no value and is shown as an empty field.
                        if (record.getTemperature() != 0) {
                            temperatureInput.setText(String.valueOf(record.getTemperature()));
                        } else {
                            temperatureInput.setText("");
                        }

                        return;
                    }
                }

                // No record for this day, so the field is cleared and no longer shows the previous
                // day's value.
                temperatureInput.setText("");
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
            }
        });

        customView.findViewById(R.id.iv_nav_left).setOnClickListener(view -> calendarView.scrollToPre());
        customView.findViewById(R.id.iv_nav_right).setOnClickListener(view -> calendarView.scrollToNext());


        setPositiveButton("OK", (dialog, which) -> {
            // Empty text leaves the value at 0.
            float temperature = 0f;
            if (!TextUtils.isEmpty(temperatureInput.getText().toString())) {
                String temperatureStr = temperatureInput.getText().toString();
                if (!(temperatureStr.equals(",") || temperatureStr.equals("."))) { // a lone comma or dot is saved as 0
                    // Comma decimals become dots before parsing, so "36,6" gives 36.6. Text that
                    // still fails to parse returns before dismiss and callback, so nothing is
                    // saved.
                    if (temperatureStr.contains(",")) temperatureStr = temperatureStr.replaceAll(",", ".");
                    try {
                        temperature = Float.parseFloat(temperatureStr);
                    } catch (NumberFormatException e) {
                        return;
                    }
                }
            }
            dialog.dismiss();
            long mills = calendarView.getSelectedCalendar().getTimeInMillis();
            // The selected day passes through DateUtils2.normalizeDay before it reaches the
            // callback.
            mills = DateUtils2.normalizeDay(mills);
            if (saveCallback != null) saveCallback.call(mills, temperature);
        });

        setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
    }

    /**
     * Prefills the input with today's stored temperature when one exists and is nonzero; other
     * days are filled when they are selected.
     */
    public void setRecords(List<TemperatureRecord> records) {
        this.records = records;

        if (this.records != null && !this.records.isEmpty() && temperatureInput != null) {
            for (TemperatureRecord record : this.records) {
                if (record.getTime() == DateUtils2.getDayStart(System.currentTimeMillis())) {
                    if (record.getTemperature() != 0) {
                        temperatureInput.setText(String.valueOf(record.getTemperature()));
                    }

                    break;
                }
            }
        }
    }

    public void setSaveCallback(Action2<Long, Float> saveCallback) {
        this.saveCallback = saveCallback;
    }
}

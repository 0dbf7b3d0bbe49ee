/*
 * Lets the user pick a day between the start of 2021 and today on a calendar and enter a weight
 * for it, then hands the day and weight to a listener on OK. Known weights come from the records
 * list: setRecords prefills today's value, and each calendar selection looks the day up and fills
 * or clears the input. The month buttons scroll the calendar, and the month change listener keeps
 * the header label in step. setRecords depends on weightInput, which only the constructor assigns.
 */
package com.wm.period.tracker.daily.views;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.statistics.utils.action.Action2;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.wm.period.tracker.daily.App;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.WeightRecord;
import com.wm.period.tracker.daily.utils.DateUtils2;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * Dialog for entering the weight of a selected day.
 */
public class WeightDialog extends CustomDialog {
    /**
     * Matched by exact time against day starts, so a record is found only when its time is the
     * start of its day.
     */
    public List<WeightRecord> records;

    public EditText weightInput;

    /**
     * Receives the day converted by DateUtils2.getRecordDate and the parsed weight; when null, OK
     * still closes the dialog.
     */
    public Action2<Long, Float> saveListener;

    public WeightDialog(Context context) {
        super(context);

        View popLayout = LayoutInflater.from(App.getAppContext()).inflate(R.layout.dialog_weight, null);
        this.setCustomView(popLayout);
        this.hideTopPanel();

        final CalendarLayout calendarLayout = popLayout.findViewById(R.id.calendar_layout);
        final CalendarView calendarView = popLayout.findViewById(R.id.calendar_view);
        final LinearLayout weightInputLayout = popLayout.findViewById(R.id.ll_weight_input_layout);
        weightInput = popLayout.findViewById(R.id.et_weight_date);

        calendarView.setWeekView(SimpleWeekView.class);

        final TextView month = popLayout.findViewById(R.id.tv_month);
        Calendar selectCalendar = Calendar.getInstance();
        selectCalendar.setTimeInMillis(System.currentTimeMillis());
        int selectYear = selectCalendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based while the calendar view uses 1 to 12, hence the plus one.
        int selectMonth = selectCalendar.get(Calendar.MONTH) + 1;
        int selectDay = selectCalendar.get(Calendar.DAY_OF_MONTH);

        // Days after today cannot be selected, so weights can only be entered for past days or
        // today.
        calendarView.setRange(2021, 1, 1, selectYear, selectMonth, selectDay);
        calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // With no records the input keeps whatever text it had, whereas a day without a
                // matching record clears it.
                if (records == null || records.isEmpty()) {
                    return;
                } else {
                    long clickTime = DateUtils2.getDayStart(calendar.getTimeInMillis());
                    for (WeightRecord record : records) {
                        if (record.getTime() == clickTime) {
                            // A stored weight of 0 is shown as an empty input rather than "0.0".
                            if (record.getWeight() != 0) {
                                weightInput.setText(String.valueOf(record.getWeight()));
                            } else {
                                weightInput.setText("");
                            }
                            return;
                        }
                    }
                    weightInput.setText("");
                }
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });

        // Same format as setMonthLabel, e.g. year 2024 and month 3 give "2024/03".
        month.setText(String.format("%s/%s", selectYear, (selectMonth < 10 ? "0" + selectMonth : selectMonth)));

        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int monthStart) {
                setMonthLabel(month, year, monthStart);
            }
        });

        // Scrolling changes the visible month, which fires the month change listener that updates
        // the label.
        popLayout.findViewById(R.id.iv_last_month).setOnClickListener(view -> previousMonth(calendarView, view));

        popLayout.findViewById(R.id.iv_next_month).setOnClickListener(view -> nextMonth(calendarView, view));


        this.setPositiveButton("OK", (dialog, which) -> saveWeight(calendarView, dialog, which));
        this.setNegativeButton("Cancel", (dialog, which) -> dismissDialog(dialog, which));
    }

    private void saveWeight(CalendarView calendarView, DialogInterface dialog, int which) {
        String weightStr = weightInput.getText().toString();
        float weight;
        // An empty input or a lone separator still saves, with a weight of 0, which selection and
        // setRecords then display as empty.
        if (TextUtils.isEmpty(weightStr) || weightStr.equals(",") || weightStr.equals(".")) {
            weight = 0;
        } else {
            // Accepts a comma as decimal separator, so "55,5" becomes "55.5" and parses to 55.5.
            if (weightStr.contains(",")) {
                weightStr = weightStr.replaceAll(",", ".");
            }
            try {
                weight = Float.parseFloat(weightStr);
            } catch (NumberFormatException e) {
                // Unparsable text such as "5.5.5" returns before dismissing or notifying the
                // listener.
                return;
            }
        }
        dialog.dismiss();
        // The saved day is the one currently selected in the calendar, not necessarily today.
        long selectDate = calendarView.getSelectedCalendar().getTimeInMillis();
        if (saveListener != null) {
            saveListener.call(DateUtils2.getRecordDate(selectDate), weight);
        }
    }

    public void setRecords(List<WeightRecord> records) {
        // Stored before the checks so later calendar selections can use the list even when nothing
        // is prefilled here.
        this.records = records;

        if (records == null || records.isEmpty() || weightInput == null) {
            return;
        }

        long today = DateUtils2.getDayStart(System.currentTimeMillis());

        for (WeightRecord record : records) {
            // Only the first record for today is considered, and a zero weight leaves the input
            // untouched.
            if (record.getTime() == today) {
                if (record.getWeight() != 0) {
                    weightInput.setText(String.valueOf(record.getWeight()));
                }
                break;
            }
        }
    }

    /**
     * Pads months below 10 with a leading zero; months arrive as 1 to 12.
     */
    public static void setMonthLabel(TextView month, int year, int monthStart) {
        month.setText(String.format("%s/%s", year, (monthStart < 10 ? "0" + monthStart : monthStart)));
    }

    public static void previousMonth(CalendarView calendarView, View view) {
        calendarView.scrollToPre();
    }

    public static void nextMonth(CalendarView calendarView, View view) {
        calendarView.scrollToNext();
    }

    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    public void setSaveListener(Action2<Long, Float> saveListener) {
        this.saveListener = saveListener;
    }
}

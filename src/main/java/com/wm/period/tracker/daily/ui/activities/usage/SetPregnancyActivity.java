/*
 * Collects a pregnancy's start and pre dates and returns them, with an optional delivery date, as
 * a RESULT_OK Intent under the SetPregnancyContract keys. Both dates come from the launching
 * Intent or from defaults. Each label opens a SetDateDialog, limited by the other date, that
 * writes back to its field and label. Save returns the dates, while the cancel label opens a
 * QuitDialog whose quit value becomes bornTime before returning. Back asks to quit and then closes
 * without a result.
 */
package com.wm.period.tracker.daily.ui.activities.usage;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.ui.contract.SetPregnancyContract;
import com.wm.period.tracker.daily.ui.dialog.QuitDialog;
import com.wm.period.tracker.daily.ui.dialog.pregnantSelect.SetDateDialog;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.log.EventLogger;

import java.util.Calendar;

public class SetPregnancyActivity extends BaseActivity {
    /**
     * Millisecond times of the dates being edited; bornTime stays -1 until the cancel dialog
     * supplies a delivery date.
     */
    public long startTime = -1;
    public long preTime = -1;
    public long bornTime = -1;

    @Override
    public void initView() {
        EventLogger.logEvent("normal_page", "pregnancy_track", "page", "interaction", "display");

        TextView tvStart = findViewById(R.id.tvStart);
        TextView tvEnd = findViewById(R.id.tvEnd);
        TextView tvCancel = findViewById(R.id.tvCancel);

        // Each default applies only when the extra is missing: start is today's day start minus 33
        // days and pre is today's day start plus 252 days, 285 days after that start. The L suffix
        // keeps the products in long arithmetic, since both exceed the int range, e.g. 33 *
        // 86,400,000 = 2,851,200,000.
        startTime = getIntent().getLongExtra(
                SetPregnancyContract.KEY_START,
                DateUtils2.toDayStart(System.currentTimeMillis()) - 33 * 86400000L
        );

        preTime = getIntent().getLongExtra(
                SetPregnancyContract.KEY_PRE,
                DateUtils2.toDayStart(System.currentTimeMillis()) + 252 * 86400000L
        );

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // Calendar.MONTH is zero-based, so 1 is added before getMonthName; the label reads month
        // name, day, comma, year.
        tvStart.setText(DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR));

        calendar.setTimeInMillis(preTime);
        tvEnd.setText(DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR));

        tvStart.setOnClickListener(new View.OnClickListener() {
            private void updateStartDate(Calendar calendar, TextView tvStart, Long startDate) {
                // Reuses the calendar from onClick to format the picked date the same way as the
                // first label.
                startTime = startDate;
                calendar.setTimeInMillis(startTime);
                tvStart.setText(DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR));
            }

            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(startTime);
                // Mode 1 edits the start date and the current pre time is passed as its limit; the
                // tvEnd dialog mirrors this with mode 2 and startTime.
                new SetDateDialog.Builder(SetPregnancyActivity.this)
                        .setMode(1)
                        .setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
                        .setLimitDate(preTime)
                        .setOnDateSelectedListener(d -> updateStartDate(calendar, tvStart, d))
                        .build()
                        .show();
            }
        });

        tvEnd.setOnClickListener(new View.OnClickListener() {
            private void updatePreDate(Calendar calendar, TextView tvEnd, Long preDate) {
                preTime = preDate;
                calendar.setTimeInMillis(preTime);
                tvEnd.setText(DateUtils2.getMonthName(calendar.get(Calendar.MONTH) + 1) + " " + calendar.get(Calendar.DAY_OF_MONTH) + ", " + calendar.get(Calendar.YEAR));
            }

            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(preTime);
                new SetDateDialog.Builder(SetPregnancyActivity.this)
                        .setMode(2)
                        .setDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH))
                        .setLimitDate(startTime)
                        .setOnDateSelectedListener(d -> updatePreDate(calendar, tvEnd, d))
                        .build()
                        .show();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showExitDialog();
            }
        });

        findViewById(R.id.btnBack).setOnClickListener(this::onBackClick);
        findViewById(R.id.btnNext).setOnClickListener(this::onSaveClick);
    }

    public final void showExitDialog() {
        QuitDialog dialog = new QuitDialog(this);
        dialog.setStartTime(startTime);
        // The quit callback's value is returned as bornTime; the dialog also receives startTime.
        dialog.setOnQuitListener(this::onDeliveryDateSelected);
        dialog.setMessage(getResources().getString(R.string.pregnancy_quit_alert));
        dialog.setConfirmText(getResources().getString(R.string.pregnancy_quit_alert_quit));
        dialog.setDialogType(2);
        dialog.show();
    }

    /**
     * All three times are returned as given; no day-start rounding happens here.
     */
    private void onDeliveryDateSelected(Long date) {
        EventLogger.logEvent("normal_page","pregnancy_track","delivery_or_miscarriage","interaction","click");
        bornTime = date;
        Intent intent = new Intent();
        intent.putExtra(SetPregnancyContract.KEY_START, startTime);
        intent.putExtra(SetPregnancyContract.KEY_PRE, preTime);
        intent.putExtra(SetPregnancyContract.KEY_BORN, bornTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Every back press asks first, whatever has been edited; confirming finishes without
        // setResult, so no dates are returned.
        QuitDialog dialog = new QuitDialog(this);
        dialog.setOnQuitListener(this::onExitConfirmed);
        dialog.setMessage(getResources().getString(R.string.setup_quit_alert));
        dialog.setDialogType(1);
        dialog.show();
    }

    private void onSaveClick(View view) {
        EventLogger.logEvent("normal_page", "pregnancy_track", "save", "interaction", "click");
        // Returns the current start and pre times, with bornTime passed as held: -1 unless a
        // delivery date was set.
        Intent intent = new Intent();
        intent.putExtra(SetPregnancyContract.KEY_START, startTime);
        intent.putExtra(SetPregnancyContract.KEY_PRE, preTime);
        intent.putExtra(SetPregnancyContract.KEY_BORN, bornTime);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onExitConfirmed(Long id) {
        finish();
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pregnancy;
    }
}

/*
 * Edits one reminder passed in the launching intent and returns it to the caller. initView reads
 * the reminder, fills the title, switch, text fields and two spinners, and copies the editable
 * values into fields that the listeners keep current. saveReminder writes those fields back onto
 * the reminder and stores it before the OK result is set. Deleting goes through a confirmation
 * dialog, removes the row from the database and returns the reminder with interval -2 as a marker.
 * If no reminder arrives, the activity finishes at once.
 */
package com.wm.period.tracker.daily.ui.activities.reminder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.common.skin_libs.SkinManager;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.greendao.Reminder;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.StatusBarUtils;

public class ReminderDetailActivity extends BaseActivity {
    public Spinner hourSpinner;
    public Reminder reminder;
    /**
     * The hour spinner's position is stored directly as this hour, e.g. position 7 gives 7.
     */
    public int hour;
    public String extraText;
    public String message;
    public Spinner intervalSpinner;
    /**
     * Holds days between reminders, -1 for the last spinner entry, or 0 for the meal reminders,
     * which have no interval picker.
     */
    public int interval;
    public View intervalLayout;

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * The reminder is saved first so the stored row and the returned reminder match. The result is
     * set before onBackPressed so it reaches the caller when the activity closes.
     */
    private void onSaveClick(View v) {
        saveReminder();
        Intent intent = new Intent();
        intent.putExtra("key_reminder", reminder);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    /**
     * Only the confirm path deletes; cancel just closes the dialog.
     */
    private void onDeleteClick(View v) {
        DeleteDialog deleteDialog = new DeleteDialog(this);
        deleteDialog.setSureAction(this::deleteReminder);
        deleteDialog.show();
    }

    private void deleteReminder() {
        // an interval of -2 tells the list screen that the reminder was deleted
        reminder.setInterval(-2);
        DatabaseHolder.getInstance().getDaoSession().getReminderDao().delete(reminder);

        Intent intent = new Intent();
        intent.putExtra("key_reminder", reminder);
        setResult(Activity.RESULT_OK, intent);
        onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reminder_detail;
    }

    @Override
    public void initData() {
        super.initData();
        StatusBarUtils.setStatusBar(this, Color.WHITE, true);
    }

    @Override
    public void initView() {
        TextView titleTv = findViewById(R.id.title);
        // A missing extra ends the screen before any view is touched, because every later step
        // reads the reminder.
        reminder = (Reminder) getIntent().getSerializableExtra("key_reminder");
        if (reminder == null) {
            finish();
            return;
        }

        titleTv.setText(reminder.getName());

        hourSpinner = findViewById(R.id.hour_spinner);
        intervalSpinner = findViewById(R.id.interval_spinner);
        View customTitleView = findViewById(R.id.custom_title_view);
        View deleteRoot = findViewById(R.id.delete_root);
        SwitchCompat check = findViewById(R.id.sc_check);
        if (SkinManager.getInstance().isSkinEnabled()) {
            check.setThumbDrawable(SkinManager.getInstance().getXmlDrawable("switch_thumb", getDrawable(R.drawable.switch_thumb)));
            check.setTrackDrawable(SkinManager.getInstance().getXmlDrawable("switch_track", getDrawable(R.drawable.switch_track)));
        } else {
            check.setThumbResource(R.drawable.switch_thumb);
            check.setTrackResource(R.drawable.switch_track);
        }
        check.setChecked(reminder.getIsOpen());
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                reminder.setIsOpen(isChecked);
                // Switching on stamps the start time with the current time, and switching off
                // keeps the old value. Either change stays in memory until save.
                if (isChecked) {
                    reminder.setStartTime(DateUtils2.formatTime(System.currentTimeMillis()));
                }
            }
        });

        if (TextUtils.isEmpty(reminder.getExtraTitle())) {
            customTitleView.setVisibility(View.GONE);
        } else {
            customTitleView.setVisibility(View.VISIBLE);
        }
        TextView extraTitle = findViewById(R.id.extra_title);
        extraTitle.setText(reminder.getExtraTitle());

        // The values are copied into fields so save can apply them even if the user never edits.
        // The watchers below overwrite them on each keystroke.
        this.extraText = (reminder.getExtraText());
        this.message = reminder.getMessage();

        TextView extraTextView = findViewById(R.id.extra_text);
        TextView messageView = findViewById(R.id.message_text);
        intervalLayout = findViewById(R.id.interval_layout);

        extraTextView.setText(reminder.getExtraText());
        messageView.setText(message);

        extraTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                extraText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        messageView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                message = s.toString();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        setupHourSpinner();
        setupIntervalSpinner(findViewById(R.id.interval_title));
        findViewById(R.id.back_icon).setOnClickListener(this::onBackClick);
        findViewById(R.id.save).setOnClickListener(this::onSaveClick);
        // Delete is offered only for a saved custom reminder: its heading must be the "my own
        // reminder" string and it must not be flagged new. A reminder just created through "add
        // more" therefore cannot be deleted before its first save.
        if (getString(R.string.my_own_reminder).equals(reminder.getExtraTitle()) && !reminder.isNew()) {
            deleteRoot.setVisibility(View.VISIBLE);
        } else {
            deleteRoot.setVisibility(View.GONE);
        }
        deleteRoot.setOnClickListener(this::onDeleteClick);
    }

    /**
     * Breakfast, lunch, mid-morning snack and dinner hide the interval controls and force an
     * interval of 0. The mid-afternoon snack is not in this list, so it keeps its picker.
     */
    public final void setupIntervalSpinner(View titleView) {
        if (intervalSpinner == null) return;

        String name = reminder.getName();
        if (name != null && (name.equals(getString(R.string.breakfast))
                || name.equals(getString(R.string.lunch))
                || name.equals(getString(R.string.mid_morning_nack))
                || name.equals(getString(R.string.dinner)))) {
            titleView.setVisibility(View.GONE);
            this.interval = 0;
            intervalLayout.setVisibility(View.GONE);
            return;
        }

        this.interval = reminder.getInterval();
        // A stored 0 is shown as 3 days. The value is then matched as "N days" text: 5 selects "5
        // days", and -1 selects the last entry. A value with no matching text falls back to index
        // 0.
        if (interval == 0) interval = 3;

        int selectIndex = 0;
        String[] stringArray = getResources().getStringArray(R.array.interval);
        if (this.interval != -1) {
            for (int i = 0; i < stringArray.length; i++) {
                String time = stringArray[i];
                if (time.equals(interval + " days")) {
                    selectIndex = i;
                    break;
                }
            }
        } else {
            selectIndex = stringArray.length - 1;
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.interval, R.layout.simple_spinner_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        intervalSpinner.setAdapter(adapter);
        intervalSpinner.setSelection(selectIndex, true);
        intervalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // the first entries are 3 days and up, the last one stands for -1
                if (position <= 6) {
                    // For example, position 0 gives 3 and position 6 gives 9; any later position
                    // stores -1.
                    interval = position + 3;
                } else {
                    interval = -1;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Finds the entry matching the stored hour padded to two digits. For example, 7 matches
     * "07:00" and 14 matches "14:00"; with no match the first entry is selected.
     */
    public final void setupHourSpinner() {
        if (hourSpinner == null) return;

        this.hour = reminder.getHour();
        String[] stringArray = getResources().getStringArray(R.array.hours);
        int selectIndex = 0;
        for (int i = 0; i < stringArray.length; i++) {
            String time = stringArray[i];
            if (time.equals((hour < 10 ? "0" : "") + hour + ":00")) {
                selectIndex = i;
                break;
            }
        }

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.hours, R.layout.simple_spinner_item_1);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        hourSpinner.setAdapter(adapter);
        hourSpinner.setSelection(selectIndex, true);
        hourSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                hour = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Copies the edited fields onto the reminder and stores it, replacing any row with the same
     * key. When the reminder has a heading other than the weight one and the extra text is not
     * empty, that text also becomes its name, which the list shows as the title.
     */
    public final void saveReminder() {
        if (reminder == null) return;
        reminder.setInterval(this.interval);
        reminder.setExtraText(this.extraText);
        reminder.setMessage(this.message);
        reminder.setHour(this.hour);
        if (!TextUtils.isEmpty(reminder.getExtraTitle()) && !reminder.getExtraTitle().equals(getString(R.string.weight))
                && !TextUtils.isEmpty(this.extraText)) {
            reminder.setName(this.extraText);
        }
        DatabaseHolder.getInstance().getDaoSession().getReminderDao().insertOrReplace(reminder);
    }
}

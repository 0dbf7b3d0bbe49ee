/*
 * Settings screen for news push notifications: a push switch, a quiet-time switch with begin and
 * end times, and a frequency choice of 1, 3, 6 or 12. initView reads every setting from
 * PrefsManager, and each user change is written back at once. Quiet times are stored as
 * milliseconds since midnight and shown as HH:mm by adding them to today's start-of-day and
 * reading hour and minute from a Calendar. The push switch shows or hides the whole quiet-time
 * section, while the quiet switch only toggles its divider. Opening the screen also records a
 * preference flag marking it as entered.
 */
package com.wm.period.tracker.daily.ui.activities.news;

import android.app.TimePickerDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.common.statistics.utils.UserManager;
import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PrefsManager;

import java.util.Calendar;

public class NewsFeedActivity extends BaseActivity implements View.OnClickListener {
    public View backButton;

    public Switch pushSwitch;
    public TextView quietBeginText;
    public TextView quietEndText;
    public View quietBeginRow;
    public View quietEndRow;
    public View freq1Option;
    public View freq3Option;
    public View freq6Option;
    public View freq12Option;
    public ImageView icon1;
    public ImageView icon3;
    public ImageView icon6;
    public ImageView icon12;
    public View quietTimeContainer;
    public Switch quietSwitch;
    public View quietTimeDivider;
    public View quietTimeTitle;

    /**
     * Currently selected frequency; selectFrequency reads it to switch the old icon off before
     * storing the new value.
     */
    public int frequency;

    public Calendar calendar = Calendar.getInstance();
    /**
     * Start of today in milliseconds; adding a stored offset to it gives a clock time that
     * Calendar can split into hour and minute.
     */
    public long dayOffsetMillis;
    public long quietBeginMillis;
    public long quietEndMillis;


    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_settings;
    }

    @Override
    public void initData() {
        super.initData();
        Window window = this.getWindow();
        // FLAG_TRANSLUCENT_STATUS
        window.clearFlags(67108864);
        window.getDecorView().setSystemUiVisibility(0);
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(this::onBackClicked);

        // Written each time the screen is built, so the flag stays true after the first visit.
        PrefsManager.getInstance().putBoolean("key_has_enter_news_feeds", true);

        pushSwitch = findViewById(R.id.news_push_switch);
        quietSwitch = findViewById(R.id.quiet_time_switch);
        quietBeginText = findViewById(R.id.quiet_begin_time);
        quietEndText = findViewById(R.id.quiet_end_time);
        quietBeginRow = findViewById(R.id.quiet_begin_row);
        quietEndRow = findViewById(R.id.quiet_end_row);
        freq1Option = findViewById(R.id.time_1hour);
        freq3Option = findViewById(R.id.time_3hour);
        freq6Option = findViewById(R.id.time_6hour);
        freq12Option = findViewById(R.id.time_12hour);
        icon1 = findViewById(R.id.icon_1hour);
        icon3 = findViewById(R.id.icon_3hour);
        icon6 = findViewById(R.id.icon_6hour);
        icon12 = findViewById(R.id.icon_12hour);
        quietBeginRow.setOnClickListener(this);
        quietEndRow.setOnClickListener(this);
        freq1Option.setOnClickListener(this);
        freq3Option.setOnClickListener(this);
        freq6Option.setOnClickListener(this);
        freq12Option.setOnClickListener(this);
        quietTimeContainer = findViewById(R.id.groupQuiet);
        quietTimeDivider = findViewById(R.id.quiet_time_divider);
        quietTimeTitle = findViewById(R.id.quiet_time_title);

        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed separates a user tap from the programmatic setChecked at the end of
                // initView, so restoring saved state does not rewrite the preference; the
                // visibility update runs in both cases.
                if (buttonView.isPressed()) {
                    PrefsManager.getInstance().putBoolean("key_news_push_switch", isChecked);
                }
                setQuietTimeVisible(isChecked);
            }
        });

        quietSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    PrefsManager.getInstance().putBoolean("key_news_quiet_time", isChecked);
                }
                setDividerVisible(isChecked);
            }
        });

        dayOffsetMillis = DateUtils2.getStartOfDay(System.currentTimeMillis());
        // Stored values are offsets from midnight, not absolute timestamps, so they apply to any
        // day.
        quietBeginMillis = PrefsManager.getInstance().getLong("key_news_quiet_begin", 79200000L);//22:00
        quietEndMillis = PrefsManager.getInstance().getLong("key_news_quiet_end", 28800000L);//8:00

        // With the default begin of 79200000 added to today's start, HOUR_OF_DAY reads 22 and
        // MINUTE reads 0, giving "22:00".
        calendar.setTimeInMillis(dayOffsetMillis + quietBeginMillis);
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Values under 10 get a leading "0", so hour 8 and minute 5 display as "08:05".
        quietBeginText.setText(String.format("%s:%s", hourOfDay < 10 ? "0" + hourOfDay : hourOfDay, minute < 10 ? "0" + minute : minute));

        calendar.setTimeInMillis(dayOffsetMillis + quietEndMillis);
        hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        quietEndText.setText(String.format("%s:%s", hourOfDay < 10 ? "0" + hourOfDay : hourOfDay, minute < 10 ? "0" + minute : minute));

        // Defaults to 3, so the 3-hour icon is lit on a first visit.
        frequency = PrefsManager.getInstance().getInt("key_nquiet_frequency", 3);
        showFrequencyIcon(frequency);


        // When never set, push defaults to whether UserManager reports a pro user.
        boolean pushSwitchChecked = PrefsManager.getInstance().getBoolean("key_news_push_switch", UserManager.getInstance().isProUser());
        boolean quietSwitchChecked = PrefsManager.getInstance().getBoolean("key_news_quiet_time", true);

        // These calls fire the listeners only when the value differs from the switch's current
        // state; as the switches are not pressed, nothing is saved, but the section visibility is
        // applied.
        pushSwitch.setChecked(pushSwitchChecked);
        quietSwitch.setChecked(quietSwitchChecked);
    }

    private void onBackClicked(View view) {
        this.finish();
    }

    /**
     * When showing, the divider follows the quiet switch rather than being forced visible; when
     * hiding, title, container and divider all go.
     */
    public final void setQuietTimeVisible(boolean visible) {
        if (visible) {
            quietTimeTitle.setVisibility(View.VISIBLE);
            quietTimeContainer.setVisibility(View.VISIBLE);
            setDividerVisible(quietSwitch.isChecked());
        } else {
            quietTimeTitle.setVisibility(View.GONE);
            quietTimeContainer.setVisibility(View.GONE);
            quietTimeDivider.setVisibility(View.GONE);
        }
    }

    public final void setDividerVisible(boolean visible) {
        if (visible) {
            quietTimeDivider.setVisibility(View.VISIBLE);
        } else {
            quietTimeDivider.setVisibility(View.GONE);
        }
    }

    /**
     * target 0 edits the begin time and any other value the end time. The picker opens at the
     * current clock time in 24-hour mode, not at the saved value, and its window is widened to 80%
     * of the screen, e.g. 864 px on a 1080 px display.
     */
    public final void showTimePicker(int target) {
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = new TimePickerDialog(this, R.style.TimePickerDialog,
                (timePicker, hour, minute) -> {
                    saveQuietTime(target, timePicker, hour, minute);
                }, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true);
        timePickerDialog.show();
        Window window = timePickerDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    private void saveQuietTime(int target, TimePicker timePicker, int hour, int minute) {
        // Converts the picked time to milliseconds since midnight, e.g. 22:30 gives 22*3600000 +
        // 30*60000 = 81000000.
        long dayMillis = hour * 60 * 60 * 1000L + minute * 60 * 1000L;
        if (target == 0) {
            quietBeginText.setText(String.format("%s:%s", hour < 10 ? "0" + hour : hour, minute < 10 ? "0" + minute : minute));
            PrefsManager.getInstance().putLong("key_news_quiet_begin", dayMillis);
        } else {
            quietEndText.setText(String.format("%s:%s", hour < 10 ? "0" + hour : hour, minute < 10 ? "0" + minute : minute));
            PrefsManager.getInstance().putLong("key_news_quiet_end", dayMillis);
        }
    }

    /**
     * Order matters: the old icon is switched off using the previous frequency before the field is
     * overwritten, then the new icon is lit and the value saved.
     */
    public final void selectFrequency(int freq) {
        hideFrequencyIcon(frequency);
        frequency = freq;
        showFrequencyIcon(freq);
        PrefsManager.getInstance().putInt("key_nquiet_frequency", freq);
    }

    /**
     * Any value other than 1, 3, 6 or 12 falls to default and changes no icon, so an unexpected
     * stored value leaves the icons as the layout draws them.
     */
    public final void showFrequencyIcon(int freq) {
        switch (freq) {
            case 1:
                this.icon1.setImageDrawable(this.getResources().getDrawable(R.drawable.vector_status_on));
                break;
            case 12:
                this.icon12.setImageDrawable(this.getResources().getDrawable(R.drawable.vector_status_on));
                break;
            case 3:
                this.icon3.setImageDrawable(this.getResources().getDrawable(R.drawable.vector_status_on));
                break;
            case 6:
                this.icon6.setImageDrawable(this.getResources().getDrawable(R.drawable.vector_status_on));
                break;
            default:
                break;

        }
    }

    /**
     * Mirror of showFrequencyIcon, setting the off drawable for the same four values.
     */
    public final void hideFrequencyIcon(int freq) {
        switch (freq) {
            case 1:
                this.icon1.setImageDrawable(this.getResources().getDrawable(R.drawable.vector_status_off));
                break;
            case 12:
                this.icon12.setImageDrawable(this.getResources().getDrawable(R.drawable.vector_status_off));
                break;
            case 3:
                this.icon3.setImageDrawable(this.getResources().getDrawable(R.drawable.vector_status_off));
                break;
            case 6:
                this.icon6.setImageDrawable(this.getResources().getDrawable(R.drawable.vector_status_off));
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Frequency rows pass the hour count straight to selectFrequency; the quiet-time rows open
        // the picker with 0 for begin and 1 for end, matching saveQuietTime.
        switch (v.getId()) {
            case R.id.time_1hour:
                selectFrequency(1);
                break;
            case R.id.time_3hour:
                selectFrequency(3);
                break;
            case R.id.time_6hour:
                selectFrequency(6);
                break;
            case R.id.time_12hour:
                selectFrequency(12);
                break;
            case R.id.quiet_begin_row:
                showTimePicker(0);
                break;
            case R.id.quiet_end_row:
                showTimePicker(1);
                break;
        }
    }
}

/*
 * Settings screen with one switch that turns the PIN feature on or off, deciding from the stored
 * key_user_is_use_pin flag rather than the switch's own state. Turning it on forces the switch on,
 * starts PinActivity and closes this screen. Turning it off asks through CancelDialog, which
 * either restores the switch or clears the flag.
 */
package com.wm.period.tracker.daily.ui.activities.pin;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.common.BaseActivity;
import com.wm.period.tracker.daily.utils.PrefsManager;
import com.wm.period.tracker.daily.utils.log.EventLogger;

public class CheckPinActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_pin_config;
    }

    @Override
    public void initView() {
        EventLogger.log("normal_page",
                "password",
                "page",
                "interaction",
                "display");
        SwitchCompat pinSwitch = findViewById(R.id.switch_pin_config);
        findViewById(R.id.btn_back_pin_config).setOnClickListener(this::onBackClick);

        pinSwitch.setOnClickListener(it -> onSwitchToggled(pinSwitch, it));
    }

    private void onSwitchToggled(SwitchCompat pinSwitch, View it) {
        EventLogger.log("normal_page",
                "password",
                "enable",
                "interaction",
                "click");
        PrefsManager prefsManager = PrefsManager.getInstance();
        // The stored flag decides, because a SwitchCompat click has already flipped the switch
        // before this listener runs.
        final boolean isOn = prefsManager.getBoolean("key_user_is_use_pin",false);
        if(!isOn){
            pinSwitch.setChecked(true);
            Intent intent = new Intent(this, PinActivity.class);
            startActivity(intent);
            finish();
        } else {
            CancelDialog cancelDialog = new CancelDialog(this);
            cancelDialog.setCancelAction(()-> enablePin(pinSwitch));
            cancelDialog.setSureAction(()-> clearPin(pinSwitch));
            cancelDialog.show();
        }
    }

    private void onBackClick(View it) {
        onBackPressed();
    }

    public static void enablePin(SwitchCompat pinSwitch) {
        // Undoes the toggle made by the click when the user cancels; the stored flag stays true.
        pinSwitch.setChecked(true);
    }

    public static void clearPin(SwitchCompat pinSwitch) {
        EventLogger.log("normal_page",
                "password",
                "clear_password",
                "interaction",
                "click");
        pinSwitch.setChecked(false);
        PrefsManager prefsManager = PrefsManager.getInstance();
        // Only this flag is reset here; the next switch click then takes the enable path.
        prefsManager.putBoolean("key_user_is_use_pin", false);
    }

}

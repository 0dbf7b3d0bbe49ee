/*
 * Opens PickerCalendarActivity with the Boolean input under "key_is_to_cali" and returns the
 * chosen days. They are read back as a List of DayUnit from the serializable extra
 * "KEY_TIME_MILLIS_LIST".
 */
package com.wm.period.tracker.daily.ui.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wm.period.tracker.daily.ui.activities.picker.PickerCalendarActivity;
import com.wm.period.tracker.daily.ui.activities.picker.beans.DayUnit;

import java.util.ArrayList;
import java.util.List;

public class PickerCalendarContract extends ActivityResultContract<Boolean, List<DayUnit>> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Boolean isToCalibrate) {
        Intent intent = new Intent(context, PickerCalendarActivity.class);
        intent.putExtra("key_is_to_cali", isToCalibrate);
        return intent;
    }

    @Override
    public List<DayUnit> parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled result, or one without an intent, gives an empty list. An OK intent that
        // lacks the extra still makes getSerializableExtra return null, so callers can receive
        // null.
        if (intent == null || resultCode != Activity.RESULT_OK) {
            return new ArrayList<>();
        }
        return (List<DayUnit>) intent.getSerializableExtra("KEY_TIME_MILLIS_LIST");
    }
}

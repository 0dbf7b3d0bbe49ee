/*
 * An activity-result contract that opens AddStatusActivity with a Long time under
 * AddStatusActivity.timeKey. It reports only whether that screen finished with RESULT_OK and a
 * result intent; any data in the intent is ignored.
 */
package com.wm.period.tracker.daily.ui.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wm.period.tracker.daily.ui.activities.status.AddStatusActivity;

public class AddStatusContract extends ActivityResultContract<Long, Boolean> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Long timeInput) {
        Intent intent = new Intent(context, AddStatusActivity.class);
        // A Long argument selects the Serializable overload of putExtra, so a null time is stored
        // without unboxing.
        intent.putExtra(AddStatusActivity.timeKey, timeInput);
        return intent;
    }

    @Override
    public Boolean parseResult(int resultCode, @Nullable Intent intent) {
        // A cancelled result, or RESULT_OK without an intent, both give false.
        if (intent == null || resultCode != Activity.RESULT_OK) {
            return false;
        }
        return true;
    }
}

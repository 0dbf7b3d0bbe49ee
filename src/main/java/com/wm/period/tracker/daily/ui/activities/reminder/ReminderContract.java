/*
 * Defines how the list screen opens the detail screen and reads its answer. The reminder goes out
 * and comes back as a serializable extra; a missing intent or any result other than OK yields
 * null.
 */
package com.wm.period.tracker.daily.ui.activities.reminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wm.period.tracker.daily.greendao.Reminder;

public class ReminderContract extends ActivityResultContract<Reminder, Reminder> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, Reminder input) {
        Intent intent = new Intent(context, ReminderDetailActivity.class);
        // The detail screen reads its input from, and writes its result to, this same key.
        intent.putExtra("key_reminder", input);
        return intent;
    }

    @Override
    public Reminder parseResult(int resultCode, @Nullable Intent intent) {
        if (intent == null || resultCode != Activity.RESULT_OK) return null;
        return (Reminder) intent.getSerializableExtra("key_reminder");
    }
}

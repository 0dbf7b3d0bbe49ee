/*
 * A contract for SetPregnancyActivity that sends up to two times and gets back three. The first
 * two list elements go out under KEY_START and KEY_PRE. The result is read from KEY_START, KEY_PRE
 * and KEY_BORN.
 */
package com.wm.period.tracker.daily.ui.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wm.period.tracker.daily.ui.activities.usage.SetPregnancyActivity;

import java.util.Arrays;
import java.util.List;

public class SetPregnancyContract extends ActivityResultContract<List<Long>, List<Long>> {
    public static String KEY_START = "key_start";
    public static String KEY_PRE = "key_pre";
    public static String KEY_BORN = "key_born";

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, List<Long> timeInput) {
        Intent intent = new Intent(context, SetPregnancyActivity.class);
        // Elements after the second are ignored, and an empty list sends no extras. Example: [a,
        // b, c] sends only a and b.
        if (timeInput.size() > 0){
            intent.putExtra(KEY_START, timeInput.get(0));
        }
        if (timeInput.size() > 1){
            intent.putExtra(KEY_PRE, timeInput.get(1));
        }
        return intent;
    }

    @Override
    public List<Long> parseResult(int resultCode, @Nullable Intent intent) {
        // Returns null rather than an empty list when cancelled. Otherwise the list always has
        // three elements in the order start, pre, born, with -1 for any key the activity did not
        // set. Example: [t, -1, -1] when only the start came back.
        if (intent == null || resultCode != Activity.RESULT_OK) {
            return null;
        }
        return Arrays.asList(
                intent.getLongExtra(KEY_START, -1L),
                intent.getLongExtra(KEY_PRE, -1L),
                intent.getLongExtra(KEY_BORN, -1L)
        );
    }
}

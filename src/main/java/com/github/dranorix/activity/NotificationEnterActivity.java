/*
 * Entry point opened from a notification: it reads a launch mode and an optional festival from its
 * intent, finishes itself at once, and for mode 256 brings the host's main activity forward, logs
 * the tap and opens the festival. The main activity class and the logger both come from the
 * MiddleAppApi that MiddleManager holds, so MiddleManager.init must have run before this activity
 * is created, or getApi fails on a null config.
 */
package com.github.dranorix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.github.dranorix.api.MiddleAppApi;
import com.github.dranorix.api.MiddleManager;
import com.github.dranorix.beans.ResponseFestival;
import com.github.dranorix.utils.FestivalUtils;

import io.michaelrocks.paranoid.OooO00o;

public class NotificationEnterActivity extends Activity {
    public static final String NOTICE_TAG = OooO00o.OooO00o(-14189702536610L);
    public static final String NOTICE_ACTION = OooO00o.OooO00o(-14279896849826L);
    /**
     * Intent extra keys read in onCreate: the launch mode as an int and the festival as a
     * Serializable ResponseFestival.
     */
    public static final String KEY_LAUNCH_MODE = OooO00o.OooO00o(-13949184368034L);
    public static final String KEY_FESTIVAL = OooO00o.OooO00o(-13901939727778L);
    public int launchMode;
    public MiddleAppApi appApi;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appApi = MiddleManager.getInstance().getApi();
        final Intent currentIntent = getIntent();
        launchMode = currentIntent.getIntExtra(KEY_LAUNCH_MODE, 0);
        final Intent mainIntent = new Intent(this, MiddleManager.getInstance().getApi().getMainActivity());
        // finish() only marks the activity to close, so the rest of onCreate still runs and this
        // activity shows no UI of its own. Any launch mode other than 256, including the default 0
        // when the extra is absent, ends here with nothing started.
        finish();
        if (launchMode == 256) {
            // CLEAR_TOP with SINGLE_TOP reuses a running main activity and removes the activities
            // above it, instead of stacking a new copy.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(mainIntent);
            final ResponseFestival response = (ResponseFestival) currentIntent.getSerializableExtra(KEY_FESTIVAL);
            // A missing festival extra gives null, so only the main activity is shown, with no log
            // and no festival page.
            if (response != null) {
                appApi.saveLog(
                        OooO00o.OooO00o(-13992134040994L),
                        OooO00o.OooO00o(-13781680643490L), OooO00o.OooO00o(-13751615872418L) + response.getFestivalName(),
                        OooO00o.OooO00o(-13854695087522L), OooO00o.OooO00o(-14215472340386L));
                FestivalUtils.openFestival(this, response);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Starts BaseViewActivity whenever any broadcast reaches this receiver. The intent is ignored.
 */
package com.wm.period.tracker.daily.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wm.period.tracker.daily.uiutils.BaseViewActivity;

public class PeriodUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent windowIntent = new Intent(context, BaseViewActivity.class);
        // A receiver's context is not an activity, so Android requires the new-task flag to start
        // an activity from it.
        windowIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(windowIntent);
    }
}

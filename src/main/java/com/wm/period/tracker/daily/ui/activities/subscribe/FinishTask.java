/*
 * Runnable that closes the given ForYouSubActivity; ForYouSubActivity posts it with a delay after
 * a successful restore.
 */
package com.wm.period.tracker.daily.ui.activities.subscribe;

public class FinishTask implements Runnable {
    public final ForYouSubActivity activity;

    public FinishTask(ForYouSubActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }
}

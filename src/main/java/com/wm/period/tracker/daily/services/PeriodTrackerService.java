package com.wm.period.tracker.daily.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.wm.period.tracker.daily.notifications.NotificationHelper;

/**
 * Background service that keeps reminder delivery scheduled: each start sets the hourly alarm for
 * AlarmReceiver again.
 */
public class PeriodTrackerService extends Service {

    public static void ensureRunning(Context context) {
        context.startService(new Intent(context, PeriodTrackerService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        NotificationHelper.setup(this);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

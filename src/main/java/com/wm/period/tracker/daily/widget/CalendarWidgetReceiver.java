/*
 * Redraws every placed calendar widget when a broadcast with any non-null action arrives, but at
 * most once per day as seen by this receiver instance. It compares DateUtils2.getToday with the
 * day of its last refresh. If they differ, it asks AppWidgetManager for all CalendarWidgetProvider
 * ids and passes each one to updateWidget.
 */
package com.wm.period.tracker.daily.widget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.wm.period.tracker.daily.utils.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class CalendarWidgetReceiver extends BroadcastReceiver {

    public long lastRefreshDay;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.getAction() == null) {
            return;
        }

        long currentToday = DateUtils2.getToday();
        if (currentToday == lastRefreshDay) {
            return;
        }

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        List<Integer> allWidgetIds = new ArrayList<>();
        int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context.getPackageName(), CalendarWidgetProvider.class.getName()));
        for (int i : ids) {
            allWidgetIds.add(i);
        }
        for (int i = 0, size = allWidgetIds.size(); i < size; i++) {
            CalendarWidgetProvider.updateWidget(context, appWidgetManager, allWidgetIds.get(i));
        }

        // The day is recorded only after all updates, and also when no widgets exist, so a later
        // broadcast on the same day returns early.
        lastRefreshDay = currentToday;
    }
}

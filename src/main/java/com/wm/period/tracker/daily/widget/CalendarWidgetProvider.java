/*
 * Draws a one-week strip, Monday through Sunday, into a home screen widget. onUpdate, the
 * configure screen and CalendarWidgetReceiver all go through the static updateWidget. It builds a
 * fresh RemoteViews and fills each day cell's number, background, text colour and marker icon from
 * DateUtils2 and PeriodCalculator. It then attaches a tap action that opens StartActivity and
 * pushes the result for one widget id. The other lifecycle callbacks add nothing beyond the
 * superclass.
 */
package com.wm.period.tracker.daily.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.wm.period.tracker.daily.R;
import com.wm.period.tracker.daily.ui.activities.StartActivity;
import com.wm.period.tracker.daily.utils.DateUtils2;
import com.wm.period.tracker.daily.utils.PeriodCalculator;

import java.util.Calendar;

public class CalendarWidgetProvider extends AppWidgetProvider {

    @Override
    public void onEnabled(Context context) {
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            updateWidget(context, appWidgetManager, appWidgetId);
        }
    }

    public static void updateWidget(Context context, AppWidgetManager appWidgetManager,
                             int appWidgetId) {
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_calendar);
        long mondayTimeMills = DateUtils2.getWeekStart();
        Calendar calendar = Calendar.getInstance();

        // The two arrays are parallel and Monday-first, so index i addresses the text and icon
        // views of the day i days after the week start; the loop bound of 7 must match their
        // length.
        int[] dateTextIds = {R.id.tvMonday, R.id.tvTuesday, R.id.tvWednesday, R.id.tvThursday, R.id.tvFriday, R.id.tvSaturday, R.id.tvSunday};
        int[] dateImageIds={R.id.ivMonday,R.id.ivTuesday,R.id.ivWednesday,R.id.ivThursday,R.id.ivFriday,R.id.ivSaturday,R.id.ivSunday};

        for (int i = 0; i < 7; i++) {
            // The offset is added in calendar days, so each day keeps Monday's time of day even
            // across a daylight saving change.
            calendar.setTimeInMillis(mondayTimeMills);
            calendar.add(Calendar.DAY_OF_MONTH, i);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            remoteViews.setTextViewText(dateTextIds[i],String.valueOf(day));

            // This is exact millisecond equality: a day is highlighted only if DateUtils2.getToday
            // returns the same instant as the computed day, so both must share a time of day.
            if (DateUtils2.getToday() == calendar.getTimeInMillis()) {
                remoteViews.setInt(dateTextIds[i], "setBackgroundResource", R.drawable.icon_widget_day_selected);
            } else {
                remoteViews.setInt(dateTextIds[i], "setBackgroundResource", R.drawable.icon_widget_day);
            }

            // The branch order sets a priority: an actual or predicted period day wins over
            // ovulation, and ovulation wins over fertile. A day that is both period and ovulation
            // shows only the period style.
            if (PeriodCalculator.isActualPeriodDay(calendar.getTimeInMillis()) || PeriodCalculator.isPredictedPeriod(calendar.getTimeInMillis())) {
                remoteViews.setTextColor(dateTextIds[i], Color.parseColor("#FD6D6D"));
                remoteViews.setViewVisibility(dateImageIds[i],View.VISIBLE);
                remoteViews.setImageViewResource(dateImageIds[i], R.drawable.icon_widget_period);
            } else if (PeriodCalculator.isOvulationDay(calendar.getTimeInMillis())) {
                remoteViews.setTextColor(dateTextIds[i], Color.parseColor("#34A1AF"));
                remoteViews.setViewVisibility(dateImageIds[i],View.VISIBLE);
                remoteViews.setImageViewResource(dateImageIds[i], R.drawable.icon_widget_ovulation);
            } else if (PeriodCalculator.isFertileDay(calendar.getTimeInMillis())) {
                remoteViews.setTextColor(dateTextIds[i], Color.parseColor("#7954FC"));
                remoteViews.setViewVisibility(dateImageIds[i],View.GONE);
            } else {
                // Plain days hide the icon explicitly instead of relying on the layout's default
                // visibility.
                remoteViews.setTextColor(dateTextIds[i], Color.parseColor("#584849"));
                remoteViews.setViewVisibility(dateImageIds[i],View.GONE);
            }

        }

        Intent intent = new Intent(context,StartActivity.class);
        // The activity is started from the widget host, outside any task of this app, which
        // requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent[] intents = {intent};

        // With request code 0 and identical intents, every widget shares one PendingIntent, and
        // FLAG_IMMUTABLE stops the host from altering it. Tapping anywhere in the week container
        // opens StartActivity.
        remoteViews.setOnClickPendingIntent(R.id.llWeekContainer, PendingIntent.getActivities(context, 0, intents, PendingIntent.FLAG_IMMUTABLE));

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }

    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
    }

    @Override
    public void onDisabled(Context context) {
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {

    }

}

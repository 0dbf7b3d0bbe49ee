/*
 * Configuration screen shown when a calendar widget is placed: it reads the widget id from the
 * launching intent, and its save button draws the widget through
 * CalendarWidgetProvider.updateWidget before handing that id back with RESULT_OK.
 */
package com.wm.period.tracker.daily.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.wm.period.tracker.daily.R;

public class CalendarWidgetConfigure extends Activity {

    public int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    public EditText editText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set to cancelled first, so leaving the screen any way other than the save
        // button reports failure to the widget host.
        setResult(RESULT_CANCELED);
        setContentView(R.layout.widget_startup);
        editText = findViewById(R.id.editText);
        findViewById(R.id.save_button).setOnClickListener(saveClickListener);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // No usable id arrived, so the screen closes at once with the cancelled result already in
        // place.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    public View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CalendarWidgetProvider.updateWidget(CalendarWidgetConfigure.this, AppWidgetManager.getInstance(CalendarWidgetConfigure.this), appWidgetId);
            Intent intent = new Intent();
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, intent);
            finish();
        }
    };
}

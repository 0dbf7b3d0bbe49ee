package com.wm.period.tracker.daily.uiutils;

import android.app.Activity;

/**
 * The window PeriodUpdateReceiver opens from a broadcast. Nothing in the app gives it content.
 */
public class BaseViewActivity extends Activity {
}

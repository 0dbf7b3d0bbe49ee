/*
 * A plain Activity, outside BaseActivity, that only inflates the bottom_nav_menu layout.
 */
package com.wm.period.tracker.daily.ui.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.wm.period.tracker.daily.R;

public class TestActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_nav_menu);
    }
}

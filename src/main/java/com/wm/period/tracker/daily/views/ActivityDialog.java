/*
 * Base for dialogs tied to an Activity. The two shorter constructors chain into the three-argument
 * one, which defaults to the app's DialogTheme and to staying open on outside touches. The
 * Activity is kept so subclasses can resolve strings through it and resize the dialog window.
 */
package com.wm.period.tracker.daily.views;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.wm.period.tracker.daily.R;

public abstract class ActivityDialog extends Dialog {
    public Activity activity;

    public ActivityDialog(Activity activity) {
        this(activity, false);
    }

    public ActivityDialog(Activity activity, boolean isCancel) {
        this(activity, R.style.DialogTheme, isCancel);
    }

    /**
     * Only here is the activity field set, so each of the other constructors must chain here for
     * getString to work.
     */
    public ActivityDialog(Activity activity, int theme, boolean isCancel) {
        super(activity, theme);
        this.activity = activity;
        setCanceledOnTouchOutside(isCancel);
    }

    public String getString(int id) {
        return activity.getString(id);
    }

    public void setLayoutSize(int width, int height) {
        Window window = getWindow();
        window.setLayout(width, height);
    }
}

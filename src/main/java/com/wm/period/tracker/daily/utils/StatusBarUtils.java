package com.wm.period.tracker.daily.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the status bar of a screen. lightBar asks for dark icons, for light colours.
 */
public class StatusBarUtils {

    public static void setStatusBarColor(Activity activity, int color, boolean lightBar) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    public static void setColor(Activity activity, int color, boolean lightBar) {
        setStatusBarColor(activity, color, lightBar);
    }

    public static void setBarColor(Activity activity, int color, boolean lightBar) {
        setStatusBarColor(activity, color, lightBar);
    }

    public static void setStatusBar(Activity activity, int color, boolean lightBar) {
        setStatusBarColor(activity, color, lightBar);
    }

    public static void setStatusBarStyle(Activity activity, int color, boolean lightBar) {
        setStatusBarColor(activity, color, lightBar);
    }

    public static void applyStatusBar(Activity activity, int color, boolean lightBar) {
        setStatusBarColor(activity, color, lightBar);
    }
}

/*
 * Converts dp values to pixels and reports the screen width, using display metrics cached in
 * static fields. The metrics are read lazily from the first Context that is not null.
 */
package com.wm.period.tracker.daily.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 一些与Android显示相关操作的工具类
 */
public class DisplayUtils {

    public static int screenWidth;
    public static float density;
    public static int screenHeight;

    /**
     * 将dp值转换为px
     */
    public static int dpToPx(Context context, float value) {
        // A density of zero means the metrics were never read. With a null context it stays 0, and
        // every result is 0. For example, 16 dp at density 2.75 gives round(44.0) = 44 px.
        if(density <= 0f) {
            initMetrics(context);
        }
        return Math.round(value * density);
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        if(screenWidth <= 0) {
            initMetrics(context);
        }
        return screenWidth;
    }

    /**
     * Overwrites all three cached values each time it is called with a Context that is not null.
     */
    public static void initMetrics(Context context) {
        if(context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            density = metrics.density;
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
        }
    }
}

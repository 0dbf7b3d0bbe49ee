/*
 * Converts layout attribute strings into values: gravity keywords become Android Gravity
 * constants, and percentage strings become fractions. Both methods are static and keep no state.
 * Neither reports bad input with an exception; each returns a fallback value instead. parsePercent
 * does need a non-null string.
 */
package com.common.skin_libs.utils;

import android.view.Gravity;

public class LayoutParamParser {

    /**
     * Matches exactly one keyword, case-sensitively. A combined value such as "center|top", or
     * null, matches nothing and falls through to the LEFT default.
     */
    public static int parseGravity(String gravity) {
        if ("top".equals(gravity)) {
            return Gravity.TOP;
        } else if ("bottom".equals(gravity)) {
            return Gravity.BOTTOM;
        } else if ("left".equals(gravity)) {
            return Gravity.LEFT;
        } else if ("right".equals(gravity)) {
            return Gravity.RIGHT;
        } else if ("center_vertical".equals(gravity)) {
            return Gravity.CENTER_VERTICAL;
        } else if ("fill_vertical".equals(gravity)) {
            return Gravity.FILL_VERTICAL;
        } else if ("center_horizontal".equals(gravity)) {
            return Gravity.CENTER_HORIZONTAL;
        } else if ("fill_horizontal".equals(gravity)) {
            return Gravity.FILL_HORIZONTAL;
        } else if ("center".equals(gravity)) {
            return Gravity.CENTER;
        } else if ("fill".equals(gravity)) {
            return Gravity.FILL;
        } else if ("clip_vertical".equals(gravity)) {
            return Gravity.CLIP_VERTICAL;
        } else if ("clip_horizontal".equals(gravity)) {
            return Gravity.CLIP_HORIZONTAL;
        } else if ("start".equals(gravity)) {
            return Gravity.START;
        } else if ("end".equals(gravity)) {
            return Gravity.END;
        } else {
            // 未知值默认靠左
            return Gravity.LEFT;
        }
    }

    /**
     * Only a trailing % is accepted: "50%" gives 0.5 and "12.5%" gives 0.125. "50" gives -1, and
     * "abc%" prints the parse error and gives -1, so callers treat -1 as "not a percentage".
     */
    public static float parsePercent(String originVal) {
        if (originVal.endsWith("%")) {
            try {
                String mVal = originVal.substring(0, originVal.length() - 1);
                return Float.parseFloat(mVal) / 100.0f;
            } catch (Exception e) {
                e.printStackTrace();
                return -1.0f;
            }
        } else {
            return -1;
        }
    }
}

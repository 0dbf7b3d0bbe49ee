/*
 * Converts a dp count to pixels with the system display density, truncating any fraction.
 */
package com.wm.period.tracker.daily.ui.activities.main.fragment.scroller;

import android.content.res.Resources;

public class DpUtils {

    public static int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}

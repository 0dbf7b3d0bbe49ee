// Stand-in for the com.haibin calendarview library (not served): small working replacement. Calendar container.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Vertical container for a CalendarView and the content under it. It stays expanded: a
 * CalendarView placed directly in it always shows month pages, even when a week view is set.
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}

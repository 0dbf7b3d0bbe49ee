// Stand-in for the com.haibin calendarview library (not served): small working replacement. Month page.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A month page: six rows of seven days, Sunday first, starting with the Sunday on or before the
 * 1st. Subclasses draw each cell by overriding the hooks; the defaults draw a plain calendar.
 */
public class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
        mLineCount = 6;
    }

    /**
     * Draws the selected day's background. Returning true lets onDrawScheme run too when the day
     * is marked.
     */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        drawDefaultSelected(canvas, x, y);
        return true;
    }

    /**
     * Draws the mark of a day added with CalendarView.addSchemeDate.
     */
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        drawDefaultScheme(canvas, x, y);
    }

    /**
     * Draws the day number; runs last for every cell.
     */
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        drawDefaultText(canvas, calendar, x, y, hasScheme, isSelected);
    }

    @Override
    final void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean drawScheme = hasScheme;
        if (isSelected) {
            drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme;
        }
        if (drawScheme) {
            onDrawScheme(canvas, calendar, x, y);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }
}

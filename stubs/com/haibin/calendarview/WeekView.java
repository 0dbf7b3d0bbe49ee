// Stand-in for the com.haibin calendarview library (not served): small working replacement. Week page.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

/**
 * A week page: one row of seven days, Sunday first. Subclasses draw each cell by overriding the
 * hooks (the row's top is 0, so they take no y); the defaults draw a plain week strip.
 */
public class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
        mLineCount = 1;
    }

    /**
     * Draws the selected day's background. Returning true lets onDrawScheme run too when the day
     * is marked.
     */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        drawDefaultSelected(canvas, x, 0);
        return true;
    }

    /**
     * Draws the mark of a day added with CalendarView.addSchemeDate.
     */
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        drawDefaultScheme(canvas, x, 0);
    }

    /**
     * Draws the day number; runs last for every cell.
     */
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        drawDefaultText(canvas, calendar, x, 0, hasScheme, isSelected);
    }

    @Override
    final void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        boolean drawScheme = hasScheme;
        if (isSelected) {
            drawScheme = onDrawSelected(canvas, calendar, x, hasScheme) && hasScheme;
        }
        if (drawScheme) {
            onDrawScheme(canvas, calendar, x);
        }
        onDrawText(canvas, calendar, x, hasScheme, isSelected);
    }
}

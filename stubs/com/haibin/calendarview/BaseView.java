// Stand-in for the com.haibin calendarview library (not served): small working replacement. Common part of a page.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of day cells, seven per row: a month grid (MonthView) or a week row (WeekView). The
 * owning CalendarView fills the cells and keeps selection, marks, range and listeners; the page
 * measures the cells, calls the drawing hooks of its subclass for each one, and reports taps and
 * horizontal swipes back to the CalendarView.
 */
public abstract class BaseView extends View {

    /** The CalendarView this page belongs to. */
    CalendarView mDelegate;
    /** The days shown, row by row. */
    final List<Calendar> mItems = new ArrayList<>();
    /** Rows on this page. */
    int mLineCount = 1;
    /** Cell height asked for when measuring. */
    final int cellHeight;

    protected int mItemWidth;
    protected int mItemHeight;
    /** Text baseline inside a cell, measured from the cell top. */
    protected float mTextBaseLine;

    protected Paint mCurMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mOtherMonthTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mCurDayTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float downX;
    private float downY;

    public BaseView(Context context) {
        super(context);
        cellHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        mItemHeight = cellHeight;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        setTextPaint(mCurMonthTextPaint, 0xFF333333, textSize);
        setTextPaint(mOtherMonthTextPaint, 0xFFBBBBBB, textSize);
        setTextPaint(mCurDayTextPaint, 0xFFE53935, textSize);
        setTextPaint(mSelectTextPaint, 0xFFFFFFFF, textSize);
        setTextPaint(mSchemeTextPaint, 0xFF333333, textSize);
        mSchemePaint.setColor(0xFF5C6BC0);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        mSelectedPaint.setColor(0xFF5C6BC0);
        mSelectedPaint.setStyle(Paint.Style.FILL);
    }

    private static void setTextPaint(Paint paint, int color, float size) {
        paint.setColor(color);
        paint.setTextSize(size);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Called before each draw, after the cell size is known.
     */
    protected void onPreviewHook() {
    }

    /**
     * Called when the CalendarView drops this page for a page of another class.
     */
    protected void onDestroy() {
    }

    /**
     * True when the day lies inside the range set with CalendarView.setRange.
     */
    protected final boolean isInRange(Calendar calendar) {
        return mDelegate == null || mDelegate.isInRange(calendar);
    }

    /**
     * Whether a day is blocked from selection. Nothing registers a blocker in this stand-in, so no
     * day is blocked.
     */
    protected boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    /**
     * Draws one cell whose top left corner is (x, y), through the subclass hooks.
     */
    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(cellHeight * mLineCount, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItems.isEmpty() || mDelegate == null) {
            return;
        }
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight() / mLineCount;
        Paint.FontMetrics fm = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (fm.ascent + fm.descent) / 2f;
        onPreviewHook();
        Calendar selected = mDelegate.getSelectedCalendar();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            drawCell(canvas, calendar, (i % 7) * mItemWidth, (i / 7) * mItemHeight,
                    mDelegate.hasScheme(calendar), calendar.equals(selected));
        }
    }

    /**
     * A tap selects the cell under the finger; a horizontal swipe of a fifth of the width moves to
     * the next (leftwards) or previous (rightwards) page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDelegate == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(dx) > getWidth() / 5f && Math.abs(dx) > Math.abs(dy)) {
                    if (dx < 0) {
                        mDelegate.scrollToNext();
                    } else {
                        mDelegate.scrollToPre();
                    }
                } else if (Math.abs(dx) < slop && Math.abs(dy) < slop && mItemWidth > 0 && mItemHeight > 0) {
                    int column = Math.min(6, (int) (downX / mItemWidth));
                    int index = (int) (downY / mItemHeight) * 7 + column;
                    if (index >= 0 && index < mItems.size()) {
                        mDelegate.onCellClick(mItems.get(index));
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Default look of the selected day: a filled circle.
     */
    void drawDefaultSelected(Canvas canvas, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
    }

    /**
     * Default look of a marked day: a small dot under the number.
     */
    void drawDefaultScheme(Canvas canvas, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2f, y + mItemHeight * 0.82f, Math.min(mItemWidth, mItemHeight) / 16f, mSchemePaint);
    }

    /**
     * Default day number: selected, today, an in-range day of the shown month, or other.
     */
    void drawDefaultText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Paint paint;
        if (isSelected) {
            paint = mSelectTextPaint;
        } else if (calendar.isCurrentDay()) {
            paint = mCurDayTextPaint;
        } else if (calendar.isCurrentMonth() && isInRange(calendar)) {
            paint = hasScheme ? mSchemeTextPaint : mCurMonthTextPaint;
        } else {
            paint = mOtherMonthTextPaint;
        }
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, y + mTextBaseLine, paint);
    }
}

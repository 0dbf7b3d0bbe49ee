// Stand-in for the com.haibin calendarview library (not served): small working replacement. The calendar widget.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.HashSet;
import java.util.Set;

/**
 * A row of weekday names over one page of days. The page is a month grid (setMonthView or the
 * layout attribute month_view, or a plain MonthView) or, when only a week view class was given
 * (setWeekView or week_view) and the calendar does not sit in a CalendarLayout, a week row.
 * Scrolling replaces the days on that one page.
 *
 * One day is selected (today at the start). Moving to another page selects today when that page
 * holds it, else the page's first day in range, and tells the select listener (isClick false);
 * the month listener hears of every change of the shown month. Days outside setRange cannot be
 * selected: tapping one calls onCalendarOutOfRange.
 */
public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    private final WeekBar weekBar;
    private BaseView page;
    private Class<?> monthViewClass;
    private Class<?> weekViewClass;
    /** The day whose month (or week) the page shows. */
    private Calendar index;
    /** The selected day, or null after clearSingleSelect. */
    private Calendar selected;
    /** Days marked with addSchemeDate. */
    private final Set<Calendar> schemes = new HashSet<>();
    private int minKey = 19710101;
    private int maxKey = 20551231;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthChangeListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        weekBar = new WeekBar(context);
        addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics())));
        index = today();
        selected = index;
        monthViewClass = viewClass(attrs, "month_view");
        weekViewClass = viewClass(attrs, "week_view");
        showPage();
    }

    /**
     * The page class named by the layout attribute month_view or week_view (a class name), or
     * null when the attribute is absent.
     */
    private Class<?> viewClass(AttributeSet attrs, String attrName) {
        if (attrs == null) {
            return null;
        }
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            if (attrName.equals(attrs.getAttributeName(i))) {
                try {
                    return getContext().getClassLoader().loadClass(attrs.getAttributeValue(i));
                } catch (ClassNotFoundException e) {
                    throw new IllegalArgumentException("cannot find " + attrs.getAttributeValue(i), e);
                }
            }
        }
        return null;
    }

    public void setMonthView(Class<?> cls) {
        monthViewClass = cls;
        showPage();
    }

    public void setWeekView(Class<?> cls) {
        weekViewClass = cls;
        showPage();
    }

    /**
     * Limits the days that can be selected and the pages that can be reached; months are 1 to 12.
     */
    public void setRange(int minYear, int minYearMonth, int minYearDay, int maxYear, int maxYearMonth, int maxYearDay) {
        minKey = minYear * 10000 + minYearMonth * 100 + minYearDay;
        maxKey = maxYear * 10000 + maxYearMonth * 100 + maxYearDay;
        if (!isInRange(index)) {
            index = index.key() < minKey ? day(minYear, minYearMonth, minYearDay) : day(maxYear, maxYearMonth, maxYearDay);
            selected = index;
        }
        showPage();
    }

    /**
     * The new listener hears the current selection at once (isClick false).
     */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null && selected != null && isInRange(selected)) {
            listener.onCalendarSelect(selected, false);
        }
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthChangeListener = listener;
    }

    /**
     * Week bar colours: background and weekday text.
     */
    public void setWeeColor(int weekBackground, int weekTextColor) {
        weekBar.setBackgroundColor(weekBackground);
        weekBar.paint.setColor(weekTextColor);
        weekBar.invalidate();
    }

    public Calendar getSelectedCalendar() {
        return selected;
    }

    public void clearSingleSelect() {
        selected = null;
        invalidate();
    }

    public void addSchemeDate(Calendar calendar) {
        schemes.add(calendar);
        invalidate();
    }

    public void clearSchemeDate() {
        schemes.clear();
        invalidate();
    }

    public void scrollToCurrent() {
        scrollToCurrent(false);
    }

    /**
     * Shows and selects today. There is no scroll animation, so smoothScroll changes nothing.
     */
    public void scrollToCurrent(boolean smoothScroll) {
        Calendar today = today();
        if (isInRange(today)) {
            select(today, false);
        }
    }

    /**
     * Shows and selects the given day (month 1 to 12) when it is in range.
     */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = day(year, month, day);
        if (isInRange(calendar)) {
            select(calendar, false);
        }
    }

    public void scrollToNext() {
        scrollToNext(false);
    }

    public void scrollToNext(boolean smoothScroll) {
        movePage(1);
    }

    public void scrollToPre() {
        scrollToPre(false);
    }

    public void scrollToPre(boolean smoothScroll) {
        movePage(-1);
    }

    /**
     * Redraws the day cells too, so callers see changed marks after invalidate/postInvalidate.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        if (page != null) {
            page.invalidate();
        }
    }

    boolean isInRange(Calendar calendar) {
        return calendar.key() >= minKey && calendar.key() <= maxKey;
    }

    boolean hasScheme(Calendar calendar) {
        return schemes.contains(calendar);
    }

    /**
     * A tap on a cell of the page.
     */
    void onCellClick(Calendar calendar) {
        if (!isInRange(calendar)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        select(day(calendar.getYear(), calendar.getMonth(), calendar.getDay()), true);
    }

    private boolean isWeekMode() {
        return weekViewClass != null && monthViewClass == null && !(getParent() instanceof CalendarLayout);
    }

    /**
     * Shows the page before or after the current one (dir -1 or 1), unless it lies wholly
     * outside the range.
     */
    private void movePage(int dir) {
        java.util.Calendar c = toJava(index);
        int length;
        if (isWeekMode()) {
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * dir - (c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
            length = 7;
        } else {
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            c.add(java.util.Calendar.MONTH, dir);
            length = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        }
        Calendar first = fromJava(c);
        c.add(java.util.Calendar.DAY_OF_MONTH, length - 1);
        Calendar last = fromJava(c);
        if (last.key() < minKey || first.key() > maxKey) {
            return;
        }
        Calendar today = today();
        Calendar pick;
        if (today.key() >= first.key() && today.key() <= last.key() && isInRange(today)) {
            pick = today;
        } else if (first.key() < minKey) {
            pick = day(minKey / 10000, minKey / 100 % 100, minKey % 100);
        } else {
            pick = first;
        }
        select(pick, false);
    }

    private void select(Calendar calendar, boolean isClick) {
        boolean monthChanged = calendar.getYear() != index.getYear() || calendar.getMonth() != index.getMonth();
        index = calendar;
        selected = calendar;
        showPage();
        if (monthChanged && monthChangeListener != null) {
            monthChangeListener.onMonthChange(calendar.getYear(), calendar.getMonth());
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(calendar, isClick);
        }
    }

    /**
     * Makes sure the page is of the class the mode asks for, then fills in its days.
     */
    private void showPage() {
        boolean weekMode = isWeekMode();
        Class<?> cls = weekMode ? weekViewClass : monthViewClass != null ? monthViewClass : MonthView.class;
        if (page == null || page.getClass() != cls) {
            if (page != null) {
                page.onDestroy();
                removeView(page);
            }
            try {
                page = (BaseView) cls.getConstructor(Context.class).newInstance(getContext());
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("cannot create " + cls, e);
            }
            page.mDelegate = this;
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        java.util.Calendar c = toJava(index);
        if (weekMode) {
            c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        } else {
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            c.add(java.util.Calendar.DAY_OF_MONTH, -(c.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY));
        }
        Calendar today = today();
        page.mItems.clear();
        for (int i = 0; i < page.mLineCount * 7; i++) {
            Calendar calendar = fromJava(c);
            calendar.currentMonth = calendar.getYear() == index.getYear() && calendar.getMonth() == index.getMonth();
            calendar.currentDay = calendar.equals(today);
            page.mItems.add(calendar);
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        page.requestLayout();
        invalidate();
    }

    private static Calendar day(int year, int month, int day) {
        Calendar calendar = new Calendar(year, month, day);
        calendar.currentMonth = true;
        calendar.currentDay = calendar.equals(today());
        return calendar;
    }

    private static Calendar today() {
        Calendar calendar = fromJava(java.util.Calendar.getInstance());
        calendar.currentMonth = true;
        calendar.currentDay = true;
        return calendar;
    }

    private static Calendar fromJava(java.util.Calendar c) {
        return new Calendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    private static java.util.Calendar toJava(Calendar calendar) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(calendar.getTimeInMillis());
        return c;
    }

    /**
     * The row of short weekday names, Sunday first, in the default locale.
     */
    private static class WeekBar extends View {

        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String[] names = DateFormatSymbols.getInstance().getShortWeekdays();

        WeekBar(Context context) {
            super(context);
            paint.setColor(0xFF333333);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float cellWidth = getWidth() / 7f;
            Paint.FontMetrics fm = paint.getFontMetrics();
            float baseLine = getHeight() / 2f - (fm.ascent + fm.descent) / 2f;
            for (int i = 0; i < 7; i++) {
                canvas.drawText(names[java.util.Calendar.SUNDAY + i], cellWidth * i + cellWidth / 2f, baseLine, paint);
            }
        }
    }
}

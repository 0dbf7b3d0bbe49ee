package com.wm.period.tracker.daily.utils;

import android.app.AlarmManager;

import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Day arithmetic in local time. Every record (period, status, weight, water, temperature) is keyed
 * by the start of its day, so the many day-start names below all give the same value.
 */
public class DateUtils2 {

    /**
     * Local midnight of the day holding the given time.
     */
    public static long startOfDay(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The day n days from day, by the calendar, so a daylight-saving day does not shift it.
     */
    public static long addDays(long day, int n) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(day);
        calendar.add(Calendar.DAY_OF_MONTH, n);
        return calendar.getTimeInMillis();
    }

    public static long toDayStart(long time) {
        return startOfDay(time);
    }

    public static long getDayStart(long time) {
        return startOfDay(time);
    }

    public static long getStartOfDay(long time) {
        return startOfDay(time);
    }

    public static long normalize(long time) {
        return startOfDay(time);
    }

    public static long normalizeTime(long time) {
        return startOfDay(time);
    }

    public static long normalizeDate(long time) {
        return startOfDay(time);
    }

    public static long normalizeDay(long time) {
        return startOfDay(time);
    }

    public static long getDayTimestamp(long time) {
        return startOfDay(time);
    }

    public static long getRecordDate(long time) {
        return startOfDay(time);
    }

    /**
     * A reminder's start time is a day start: AlarmReceiver counts whole days from it.
     */
    public static long formatTime(long time) {
        return startOfDay(time);
    }

    /**
     * Start of today.
     */
    public static long getToday() {
        return startOfDay(System.currentTimeMillis());
    }

    public static long today() {
        return getToday();
    }

    /**
     * The current time itself, not the day start.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long getTodayMillis() {
        return currentTimeMillis();
    }

    /**
     * Start of the Monday of the current week.
     */
    public static long getWeekStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getToday());
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday);
        return calendar.getTimeInMillis();
    }

    /**
     * Whole days from the day of start to the day of end; rounding keeps a daylight-saving hour
     * from losing a day.
     */
    public static int daysBetween(long start, long end) {
        return (int) Math.round((startOfDay(end) - startOfDay(start)) / (double) AlarmManager.INTERVAL_DAY);
    }

    public static int getDaysBetween(long start, long end) {
        return daysBetween(start, end);
    }

    /**
     * Start of 1 January of the year.
     */
    public static long getYearStart(int year) {
        return new GregorianCalendar(year, Calendar.JANUARY, 1).getTimeInMillis();
    }

    public static long yearStartMillis(int year) {
        return getYearStart(year);
    }

    public static int getDaysInYear(int year) {
        return new GregorianCalendar().isLeapYear(year) ? 366 : 365;
    }

    public static int getDaysOfYear(int year) {
        return getDaysInYear(year);
    }

    /**
     * Start of the first day of the month; month counts from 1.
     */
    public static long getMonthStart(int year, int month) {
        return new GregorianCalendar(year, month - 1, 1).getTimeInMillis();
    }

    /**
     * Last millisecond of the month; month counts from 1.
     */
    public static long getMonthEnd(int year, int month) {
        return new GregorianCalendar(year, month, 1).getTimeInMillis() - 1;
    }

    /**
     * Month name in the current locale; month counts from 1.
     */
    public static String getMonthName(int month) {
        return DateFormatSymbols.getInstance().getMonths()[month - 1];
    }

    public static String monthName(int month) {
        return getMonthName(month);
    }

    /**
     * The day's number within its period: recorded days less than a week apart form one period,
     * and its first day is day 1.
     */
    public static int getDayNumber(long time) {
        long day = startOfDay(time);
        long first = day;
        List<Period> before = DataAccess.loadPeriodsBefore(day);
        for (Period period : before) {
            if (first - period.getTime() >= 7 * AlarmManager.INTERVAL_DAY) {
                break;
            }
            first = period.getTime();
        }
        return daysBetween(first, day) + 1;
    }

    /**
     * The day's number within its period, as text.
     */
    public static String formatDate(long time) {
        return String.valueOf(getDayNumber(time));
    }

    /**
     * Type 1: a period day (recorded, in progress or predicted). Type 2: the first day of one.
     */
    public static boolean isDayOfType(int type, long time) {
        long day = startOfDay(time);
        boolean periodDay = PeriodCalculator.isActualPeriodDay(day) || PeriodCalculator.isPredictedPeriod(day);
        if (type == 2) {
            Calendar previous = Calendar.getInstance();
            previous.setTimeInMillis(day);
            previous.add(Calendar.DAY_OF_MONTH, -1);
            return periodDay && !isDayOfType(1, previous.getTimeInMillis());
        }
        return periodDay;
    }
}

/*
 * Answers calendar questions about one day for a period tracker: whether it falls in a recorded or
 * predicted period, a fertile or ovulation day, a low-fertility stretch or a recorded pregnancy,
 * and how many days remain until the next period. Each input time is cut to its day start with
 * DateUtils2.toDayStart and compared in whole multiples of AlarmManager.INTERVAL_DAY. Recorded
 * Period rows come from DataAccess and Pregnancy rows from the greenDAO PregnancyDao, while stored
 * ints and longs come from PrefsManager under keys built by OooO0o_2.OooO00o. recalculateCycle is
 * the only method that writes to PrefsManager; every other method only reads. Several predictors
 * shift a stored start time by whole cycles until it lands near the day being asked about.
 */
package com.wm.period.tracker.daily.utils;

import android.app.AlarmManager;

import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.Pregnancy;
import com.wm.period.tracker.daily.greendao.PregnancyDao;
import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;

import io.michaelrocks.paranoid.OooO0o_2;

import java.util.List;

/**
 * All methods are static and keep no fields, so every call re-reads the database and preferences
 * and reflects whatever was stored last.
 */
public class PeriodCalculator {

    /**
     * True when some Pregnancy row has StartTime at or before the day start and DeliverTime at or
     * after it, so both end days count.
     */
    public static boolean isDuringPregnancy(long time) {
        long startTime = DateUtils2.toDayStart(time);
        List<Pregnancy> list = DatabaseHolder.getInstance().getDaoSession()
                .getPregnancyDao().queryBuilder().where(PregnancyDao.Properties.StartTime.le(startTime))
                .where(PregnancyDao.Properties.DeliverTime.ge(startTime)).list();
        // A null result from the query is treated the same as no matching rows.
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Measures start-to-start spans across three or six recorded periods and stores the averaged
     * cycle length and duration.
     */
    public static void recalculateCycle() {
        List<Period> periods = DataAccess.loadPeriodsByTimeDesc();
        if (periods == null || periods.isEmpty()) {
            // With no recorded periods, the two stored ints (defaults 28 and 5) are copied under
            // two other keys and the method ends.
            int cycleDays = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-47485708926723L), 28);
            int duration = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-47545838468867L), 5);
            PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-47610262978307L), cycleDays);
            PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-47670392520451L), duration);
            return;
        }

        int averageCycleDays = 0;
        int averageDuration = 0;
        int sixMonthCycleDays = 0;
        int sixMonthDuration = 0;

        // Walking newest to oldest, countContinuous counts gaps; thisMonthBegin and thisMonthEnd
        // hold list indexes, and monthNum becomes 3 or 6 once that many whole periods lie between
        // them.
        int monthNum = -1;
        int countContinuous = 0;
        int thisMonthBegin = 0;
        int thisMonthEnd = 0;
        // A gap of more than a week between two recorded days starts a new period
        for (int index = 1; index < periods.size(); index++) {
            long diff = periods.get(index - 1).getTime() - periods.get(index).getTime();
            if (diff > AlarmManager.INTERVAL_DAY * 7) {
                countContinuous++;
                if (countContinuous == 1) {
                    // The first gap closes the newest run, so index - 1 is the oldest entry of
                    // that run, the start day of the latest period.
                    thisMonthBegin = index - 1;
                } else if (countContinuous == 4) {
                    thisMonthEnd = index - 1;
                    monthNum = 3;
                } else if (countContinuous == 7) {
                    thisMonthEnd = index - 1;
                    monthNum = 6;
                }
            } else {
                // On the final pair with no gap, the oldest entry closes the last run, so having
                // seen 3 or 6 gaps means 3 or 6 complete periods lie between the two indexes.
                if (index == periods.size() - 1) {
                    if (countContinuous == 3) {
                        thisMonthEnd = periods.size() - 1;
                        monthNum = 3;
                    } else if (countContinuous == 6) {
                        thisMonthEnd = periods.size() - 1;
                        monthNum = 6;
                    }
                }
            }

            // Worked example: five daily entries for each of four periods starting at days 84, 56,
            // 28 and 0 give begin = index 4 (day 84), end = index 19 (day 0), and monthNum = 3.
            // cycleDays = 84 / 3 = 28 and duration = (19 - 4) / 3 = 5.
            int cycleDays = (int) ((periods.get(thisMonthBegin).getTime() - periods.get(thisMonthEnd).getTime()) / AlarmManager.INTERVAL_DAY);
            if (monthNum == 3) {
                averageCycleDays = cycleDays / monthNum;
                averageDuration = (thisMonthEnd - thisMonthBegin) / monthNum;
            } else if (monthNum == 6) {
                sixMonthCycleDays = cycleDays / monthNum;
                sixMonthDuration = (thisMonthEnd - thisMonthBegin) / monthNum;
                // Six periods is the widest window, so the loop stops as soon as it is found.
                break;
            }
        }

        int cycleDays = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-47734817029891L), 28);
        int defaultDuration = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-47794946572035L), 5);
        // Six-period averages win over three-period ones; if either three-period value is 0, the
        // two stored ints (defaults 28 and 5) are written back instead.
        if (sixMonthCycleDays != 0 && sixMonthDuration != 0) {
            averageDuration = sixMonthDuration;
            averageCycleDays = sixMonthCycleDays;
        } else if (averageCycleDays == 0 || averageDuration == 0) {
            averageCycleDays = cycleDays;
            averageDuration = defaultDuration;
        }
        PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-47859371081475L), averageCycleDays);
        PrefsManager.getInstance().putInt(OooO0o_2.OooO00o(-47919500623619L), averageDuration);

    }

    /**
     * Returns whole days from the day start to nextPeriodTime when it is given. Otherwise it uses
     * a stored start shifted by whole cycles, and returns -1 when none is stored.
     */
    public static int getDaysToNextPeriod(long time, long nextPeriodTime) {
        long currentTime = DateUtils2.toDayStart(time);
        long lastTime;
        if (nextPeriodTime != -1) {
            lastTime = nextPeriodTime;
        } else {
            lastTime = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-47047622262531L), -1);
            if (lastTime == -1) {
                return -1;
            }
            int cycleDays = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-47142111543043L), 28);
            // A start on or before today is moved forward until it is not before today. A later
            // start is moved back while more than one cycle ahead. Example: start 30 days ago with
            // 28-day cycles gives -2, then 26.
            if (lastTime <= currentTime) {
                while (lastTime < currentTime) {
                    lastTime += cycleDays * AlarmManager.INTERVAL_DAY;
                }
            } else {
                if (((lastTime - currentTime) / AlarmManager.INTERVAL_DAY) > cycleDays) {
                    while (((lastTime - currentTime) / AlarmManager.INTERVAL_DAY) > cycleDays) {
                        lastTime -= cycleDays * AlarmManager.INTERVAL_DAY;
                    }

                }
            }
        }
        // Integer division truncates toward zero, so a partial day does not count.
        int day = (int) ((lastTime - currentTime) / AlarmManager.INTERVAL_DAY);
        return day;
    }

    /**
     * Late means the real clock is more than one cycle past the stored start, the day is not in
     * the future, and the day itself is at least one cycle after that start.
     */
    public static boolean isPeriodLate(long time) {
        long dayStart = DateUtils2.toDayStart(time);
        int cycleDays = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-46519341285123L), 28);
        long lastPeriodStartTime = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-46579470827267L), -1);
        if (lastPeriodStartTime == -1) {
            return false;
        }
        long currentTime = System.currentTimeMillis();
        // This check uses System.currentTimeMillis rather than the given time. With a start 30
        // days ago and a 28-day cycle, yesterday (29 days after the start) is late, while a day 20
        // days after the start is not.
        if (currentTime - lastPeriodStartTime <= cycleDays * AlarmManager.INTERVAL_DAY) {
            return false;
        }
        if (dayStart > currentTime) {
            return false;
        }
        if (dayStart - lastPeriodStartTime >= cycleDays * AlarmManager.INTERVAL_DAY) {
            return true;
        }
        return false;
    }

    /**
     * Period days are never fertile, and neither is any day with no recorded period before it.
     */
    public static boolean isFertileDay(long time) {
        long dayStart = DateUtils2.toDayStart(time);
        boolean isPredictedPeriod = PeriodCalculator.isPredictedPeriod(dayStart);
        boolean actualPeriod = PeriodCalculator.isActualPeriodDay(dayStart);
        // The int read here, default 14, is the day offset before the next period around which the
        // window is built.
        int duration = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-46828578930435L), 14);
        if (isPredictedPeriod || actualPeriod) {
            return false;
        }

        long lastPeriodStartTime = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-46673960107779L), -1);
        int cycleDays = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-46768449388291L), 28);
        List<Period> before = DataAccess.loadPeriodsBefore(dayStart);
        if (before == null || before.isEmpty()) {
            return false;
        }
        List<Period> periods = DataAccess.loadPeriodsSince(dayStart);
        // Measured from a later recorded period: days in [duration, duration + 5] are fertile.
        // Days duration - 3 to duration - 1 count only if the day 3, 2 or 1 days earlier passes
        // isOvulationDay. With 14, a day 16 days before the next period is fertile, and one 12
        // days before depends on the day two earlier.
        if (periods != null && !periods.isEmpty()) {
            long nextTime = periods.get(0).getTime();
            long lastTime = before.get(0).getTime();
            long diffDays = (nextTime - dayStart) / AlarmManager.INTERVAL_DAY;
            if (diffDays == duration - 3) {// 排卵时间往前推三天
                return PeriodCalculator.isOvulationDay(dayStart - 3 * AlarmManager.INTERVAL_DAY);
            } else if (diffDays == duration - 2) {
                return PeriodCalculator.isOvulationDay(dayStart - 2 * AlarmManager.INTERVAL_DAY);
            } else if (diffDays == duration - 1) {
                return PeriodCalculator.isOvulationDay(dayStart - AlarmManager.INTERVAL_DAY);
            } else if (diffDays > 5 + duration || diffDays < duration) {
                return false;
            }
            return true;
        }

        // No periods after this day, project forward by whole cycles
        long lastTime = lastPeriodStartTime;
        // Same cycle shifting as getDaysToNextPeriod, producing the projected next start relative
        // to this day.
        if (lastTime <= dayStart) {
            while (lastTime < dayStart) {
                lastTime += cycleDays * AlarmManager.INTERVAL_DAY;
            }
        } else {
            if (((lastTime - dayStart) / AlarmManager.INTERVAL_DAY) > cycleDays) {
                while (((lastTime - dayStart) / AlarmManager.INTERVAL_DAY) > cycleDays) {
                    lastTime -= cycleDays * AlarmManager.INTERVAL_DAY;
                }
            }
        }

        // Applies the same window rules as above to the projected start.
        long diffDays = (lastTime - dayStart) / AlarmManager.INTERVAL_DAY;
        if (diffDays == duration - 3) {// 排卵时间往前推三天
            return PeriodCalculator.isOvulationDay(dayStart - 3 * AlarmManager.INTERVAL_DAY);
        } else if (diffDays == duration - 2) {
            return PeriodCalculator.isOvulationDay(dayStart - 2 * AlarmManager.INTERVAL_DAY);
        } else if (diffDays == duration - 1) {
            return PeriodCalculator.isOvulationDay(dayStart - AlarmManager.INTERVAL_DAY);
        } else if (diffDays > 5 + duration || diffDays < duration) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Period days and days with no earlier recorded period are never ovulation days.
     */
    public static boolean isOvulationDay(long time) {
        long dayStart = DateUtils2.toDayStart(time);
        boolean isPredictedPeriod = PeriodCalculator.isPredictedPeriod(dayStart);
        boolean isActualPeriod = PeriodCalculator.isActualPeriodDay(dayStart);
        if (isPredictedPeriod || isActualPeriod) {
            return false;
        }

        List<Period> list = DataAccess.loadPeriodsBefore(dayStart);
        if (list == null || list.isEmpty()) {
            return false;
        }

        List<Period> periods = DataAccess.loadPeriodsSince(dayStart);
        if (periods != null && !periods.isEmpty()) {
            long nextTime = periods.get(0).getTime();
            int interval = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-47202241085187L), 14);
            // Needs an exact millisecond match, so the next period time must sit exactly interval
            // whole 24-hour days after this day start.
            return nextTime - dayStart == interval * 1000L * 60 * 60 * 24L;
        }

        long lastPeriodStartTime = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-47266665594627L), -1);
        int cycleDays = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-47361154875139L), 28);

        // Without a later recorded period, the stored start is projected by whole cycles. Example:
        // with a 28-day cycle and a start 10 days ago, the projection is 18 days ahead, so only a
        // day 4 days from now gives diffDays 14.
        long lastTime = lastPeriodStartTime;
        if (lastTime <= dayStart) {
            while (lastTime < dayStart) {
                lastTime += cycleDays * AlarmManager.INTERVAL_DAY;
            }
        } else {
            if (((lastTime - dayStart) / AlarmManager.INTERVAL_DAY) > cycleDays) {
                while (((lastTime - dayStart) / AlarmManager.INTERVAL_DAY) > cycleDays) {
                    lastTime -= cycleDays * AlarmManager.INTERVAL_DAY;
                }
            }
        }
        int diffDays = (int) ((lastTime - dayStart) / AlarmManager.INTERVAL_DAY);
        int ovulation = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-47421284417283L), 14);
        return diffDays == ovulation;
    }

    /**
     * The last days of a cycle: after the fertile window and before the next period, when the
     * chance of pregnancy is low. Walks back from the day: a fertile or ovulation day reached
     * before any period day means the window is already over.
     */
    public static boolean isLowFertility(long time) {
        // The day must have a recorded period before it and must not itself be a period, fertile
        // or ovulation day.
        long dayStart = DateUtils2.toDayStart(time);
        List<Period> before = DataAccess.loadPeriodsBefore(dayStart);
        if (before == null || before.isEmpty()) {
            return false;
        }
        if (isActualPeriodDay(dayStart) || isPredictedPeriod(dayStart) || isFertileDay(dayStart) || isOvulationDay(dayStart)) {
            return false;
        }
        // Each step back reruns all four predicates, each of which loads data again. The walk
        // stops at the time of the first entry in before; reaching it without a hit returns false.
        for (long day = dayStart - AlarmManager.INTERVAL_DAY; day >= before.get(0).getTime(); day -= AlarmManager.INTERVAL_DAY) {
            if (isActualPeriodDay(day) || isPredictedPeriod(day)) {
                return false;
            }
            if (isFertileDay(day) || isOvulationDay(day)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Future days never count. Any recorded Period whose time equals the day start counts.
     */
    public static boolean isActualPeriodDay(long time) {
        long startDay = DateUtils2.toDayStart(time);
        if (startDay > System.currentTimeMillis()) {
            return false;
        }
        List<Period> periods = DataAccess.loadPeriods();
        for (Period period : periods) {
            if (period.getTime() == startDay) {
                return true;
            }
        }
        long lastTime = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-46360427495171L), -1);
        int duration = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-46454916775683L), 5);
        // Otherwise, fills in days of an ongoing period. A day counts if it falls less than
        // duration days after the stored start and the real clock is still within duration days of
        // that start. A stored -1 fails the first test, because the day's distance from -1 spans
        // decades.
        if (((startDay - lastTime) / AlarmManager.INTERVAL_DAY) < duration && startDay > lastTime && (System.currentTimeMillis() - lastTime) / AlarmManager.INTERVAL_DAY < duration) {
            return true;
        }
        return false;
    }

    /**
     * Only days whose start is after the current moment can be predicted, so today and earlier
     * always return false.
     */
    public static boolean isPredictedPeriod(long time) {
        long lastTime = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-46141384163075L), -1);
        int cycleDays = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-46235873443587L), 28);
        int duration = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-46296002985731L), 5);
        if (lastTime == -1) {
            return false;
        }
        long startDay = DateUtils2.toDayStart(time);
        long currentTime = System.currentTimeMillis();
        if (startDay <= currentTime) {
            return false;
        }
        // If the stored start is after the day, the day is pushed forward by cycles. Then the
        // start is advanced until it lies less than one cycle before the day.
        while (lastTime > startDay) {
            startDay += cycleDays * AlarmManager.INTERVAL_DAY;
        }
        while (startDay - lastTime >= cycleDays * AlarmManager.INTERVAL_DAY) {
            lastTime = lastTime + cycleDays * AlarmManager.INTERVAL_DAY;
        }
        // Example: start 20 days ago, cycle 28, duration 5. A day 9 days ahead is 29 days after
        // the start, 1 day into the next cycle, so it is predicted. A day 3 days ahead (23 days
        // in) is not.
        if (((startDay - lastTime) / AlarmManager.INTERVAL_DAY) < duration) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when some Pregnancy row's StartTime equals the day start exactly.
     */
    public static boolean isPregnancyStartDay(long time) {
        long dayStart = DateUtils2.toDayStart(time);
        List<Pregnancy> periods = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao()
                .queryBuilder().where(PregnancyDao.Properties.StartTime.eq(dayStart)).list();
        if (periods == null || periods.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Unlike the other checks, the time is not cut to a day start, so only a row whose PreTime
     * equals the given millisecond value matches.
     */
    public static boolean hasPregnancyPreTime(long time) {
        long startTime = time;
        List<Pregnancy> list = DatabaseHolder.getInstance().getDaoSession()
                .getPregnancyDao().queryBuilder().where(PregnancyDao.Properties.PreTime.eq(startTime)).list();
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when the day start lies between a row's StartTime and its PreTime, with both ends
     * included.
     */
    public static boolean isPregnancyPreTimeStart(long time) {
        long preTimeStart = DateUtils2.toDayStart(time);
        List<Pregnancy> list = DatabaseHolder.getInstance().getDaoSession()
                .getPregnancyDao().queryBuilder().where(PregnancyDao.Properties.StartTime.le(preTimeStart)).where(PregnancyDao.Properties.PreTime.ge(preTimeStart)).list();
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * True when some Pregnancy row's DeliverTime equals the day start exactly.
     */
    public static boolean isDeliveryDay(long time) {
        long deliveryTime = DateUtils2.toDayStart(time);
        List<Pregnancy> list = DatabaseHolder.getInstance().getDaoSession().getPregnancyDao().queryBuilder().where(PregnancyDao.Properties.DeliverTime.eq(deliveryTime)).list();
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the first element of a non-empty periods list as the next period, so the caller's
     * ordering decides which one that is. Otherwise it shifts the stored long by whole cycles as
     * in getDaysToNextPeriod. This method has no -1 return for a missing value.
     */
    public static int getDaysUntilNextPeriod(long time1, List<Period> periods) {
        long currentTime = DateUtils2.toDayStart(time1);
        long nextTime;
        if (periods != null && !periods.isEmpty()) {
            nextTime = periods.get(0).getTime();
        } else {
            nextTime = PrefsManager.getInstance().getLong(OooO0o_2.OooO00o(-46893003439875L), -1);
            int cycleDays = PrefsManager.getInstance().getInt(OooO0o_2.OooO00o(-46987492720387L), 28);
            if (nextTime <= currentTime) {
                while (nextTime < currentTime) {
                    nextTime += cycleDays * AlarmManager.INTERVAL_DAY;
                }
            } else {
                if (((nextTime - currentTime) / AlarmManager.INTERVAL_DAY) > cycleDays) {
                    while (((nextTime - currentTime) / AlarmManager.INTERVAL_DAY) > cycleDays) {
                        nextTime -= cycleDays * AlarmManager.INTERVAL_DAY;
                    }
                }
            }
        }
        int nextPeriodDay = (int) ((nextTime - currentTime) / AlarmManager.INTERVAL_DAY);
        return nextPeriodDay;
    }

}

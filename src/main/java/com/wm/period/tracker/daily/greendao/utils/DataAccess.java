/*
 * Static query and write helpers over greenDAO DAOs for period, log, offline text, status and
 * daily measurement records. Every method fetches the DatabaseHolder singleton, so the first call
 * anywhere opens the database. Nothing is cached here, and each call runs a fresh query. Reads
 * return either lists, unordered or sorted by the Time column, or a single entity or null. Saves
 * use insertOrReplace, so saving an existing key overwrites that row instead of failing.
 */
package com.wm.period.tracker.daily.greendao.utils;

import com.wm.period.tracker.daily.greendao.DrinkWaterRecord;
import com.wm.period.tracker.daily.greendao.DrinkWaterRecordDao;
import com.wm.period.tracker.daily.greendao.LangOffiline;
import com.wm.period.tracker.daily.greendao.LangOffilineDao;
import com.wm.period.tracker.daily.greendao.LogData;
import com.wm.period.tracker.daily.greendao.Period;
import com.wm.period.tracker.daily.greendao.PeriodDao;
import com.wm.period.tracker.daily.greendao.Status;
import com.wm.period.tracker.daily.greendao.StatusDao;
import com.wm.period.tracker.daily.greendao.TemperatureRecord;
import com.wm.period.tracker.daily.greendao.TemperatureRecordDao;
import com.wm.period.tracker.daily.greendao.WeightRecord;
import com.wm.period.tracker.daily.greendao.WeightRecordDao;
import com.wm.period.tracker.daily.utils.DateUtils2;

import java.util.List;

public class DataAccess {
    /**
     * No ordering clause, so rows come in whatever order the database returns; use the Asc or Desc
     * variants when order matters.
     */
    public static List<Period> loadPeriods() {
        return DatabaseHolder.getInstance().getDaoSession().getPeriodDao()
                .queryBuilder().list();
    }

    public static List<Period> loadPeriodsByTimeAsc() {
        return DatabaseHolder.getInstance().getDaoSession().getPeriodDao()
                .queryBuilder().orderAsc(PeriodDao.Properties.Time).list();
    }

    public static List<Period> loadPeriodsByTimeDesc() {
        return DatabaseHolder.getInstance().getDaoSession().getPeriodDao()
                .queryBuilder().orderDesc(PeriodDao.Properties.Time).list();
    }

    /**
     * The lower bound is inclusive (ge) and results run oldest first, so a Period stored exactly
     * at startTime is the first element.
     */
    public static List<Period> loadPeriodsSince(long startTime) {
        return DatabaseHolder.getInstance().getDaoSession().getPeriodDao()
                .queryBuilder()
                .where(PeriodDao.Properties.Time.ge(startTime))
                .orderAsc(PeriodDao.Properties.Time)
                .list();
    }

    /**
     * The upper bound is inclusive and results run newest first, so the first element is the
     * latest period at or before endTime; the list is empty if there is none.
     */
    public static List<Period> loadPeriodsBefore(long endTime) {
        return DatabaseHolder.getInstance().getDaoSession().getPeriodDao()
                .queryBuilder()
                .where(PeriodDao.Properties.Time.le(endTime))
                .orderDesc(PeriodDao.Properties.Time)
                .list();
    }

    public static List<LogData> loadLogDatas() {
        return DatabaseHolder.getInstance().getDaoSession().getLogDataDao()
                .queryBuilder().list();
    }

    /**
     * deleteInTx removes all the given rows inside one database transaction rather than one
     * statement per row.
     */
    public static void deleteLogDatas(List<LogData> datas) {
        DatabaseHolder.getInstance().getDaoSession().getLogDataDao()
                .deleteInTx(datas);
    }

    /**
     * Offline entries come back oldest first by Time.
     */
    public static List<LangOffiline> loadLangOffilines() {
        return DatabaseHolder.getInstance().getDaoSession().getLangOffilineDao()
                .queryBuilder().orderAsc(LangOffilineDao.Properties.Time).list();
    }

    public static void deleteLangOffiline(LangOffiline langOffiline) {
        DatabaseHolder.getInstance().getDaoSession().getLangOffilineDao()
                .delete(langOffiline);
    }

    /**
     * insertOrReplace overwrites any existing row with the same key instead of failing on a
     * duplicate.
     */
    public static void saveLangOffiline(LangOffiline langOffiline) {
        DatabaseHolder.getInstance().getDaoSession().getLangOffilineDao()
                .insertOrReplace(langOffiline);
    }

    /**
     * Builds and stores an entry. Any exception from construction or from the save is caught and
     * dropped, so the caller gets no sign that the save failed.
     */
    public static void insertLangOffiline(long time, String line, String expr, int type) {
        try {
            LangOffiline offline = new LangOffiline(time, line, expr, type);
            saveLangOffiline(offline);
        } catch (Exception e) {

        }
    }

    public static void insertLogData(LogData logData) {
        DatabaseHolder.getInstance().getDaoSession().getLogDataDao()
                .insertOrReplace(logData);

    }
    /**
     * The raw time first passes through DateUtils2.normalizeTime, so two inputs that normalize to
     * the same value build identical Period objects.
     */
    public static void insertPeriod(long time){
        long longTime = DateUtils2.normalizeTime(time);
        Period period = new Period(longTime);
        DatabaseHolder.getInstance().getPeriodDao2().insertOrReplace(period);

    }
    /**
     * Applies the same normalization as insertPeriod, so the same raw time builds the same Period
     * before greenDAO deletes it by its key.
     */
    public static void deletePeriod(long time){
        long longTime = DateUtils2.normalizeTime(time);
        Period period = new Period(longTime);
        DatabaseHolder.getInstance().getPeriodDao2().delete(period);

    }

    /**
     * BETWEEN includes both ends, so a Status stored at exactly startTime or endTime is returned;
     * results run newest first.
     */
    public static List<Status> loadStatusesBetween(long startTime, long endTime) {
        return DatabaseHolder.getInstance().getDaoSession().getStatusDao()
                .queryBuilder()
                .where(StatusDao.Properties.Time.between(startTime, endTime))
                .orderDesc(StatusDao.Properties.Time)
                .list();
    }

    /**
     * unique() returns null when no row has this Expr and throws when more than one does, so each
     * Expr value needs to appear at most once.
     */
    public static LangOffiline  findLangOffilineByExpr(String expr) {
        return (LangOffiline) DatabaseHolder.getInstance().getDaoSession().getLangOffilineDao()
                .queryBuilder()
                .where(LangOffilineDao.Properties.Expr.eq(expr))
                .build().unique();
    }
    /**
     * Only expr is passed in; Type is fixed at 1 in the query. Like the method above, it returns
     * null for no match and throws if several rows match.
     */
    public static LangOffiline  findLangOffilineByExprAndType(String expr) {
        return (LangOffiline) DatabaseHolder.getInstance().getDaoSession().getLangOffilineDao()
                .queryBuilder()
                .where(LangOffilineDao.Properties.Expr.eq(expr),LangOffilineDao.Properties.Type.eq(1))
                .build().unique();
    }
    /**
     * The Time match is exact, so the caller must pass the same value that was stored. With
     * several matches, only the first one the query returns is used.
     */
    public static Status findStatusByTime(long time) {
        List<Status> list=DatabaseHolder.getInstance().getDaoSession().getStatusDao()
                .queryBuilder()
                .where(StatusDao.Properties.Time.eq(time))
                .list();
        // Returns null when nothing matches, and does not throw on duplicates the way unique()
        // would.
        return list!=null&&!list.isEmpty()?list.get(0):null;
    }
    /**
     * This and the next two lookups repeat findStatusByTime's exact-time match for drink water,
     * temperature and weight records through the DatabaseHolder shortcut getters. Each returns the
     * first match or null.
     */
    public static DrinkWaterRecord findDrinkWaterRecordByTime(long time) {
        List<DrinkWaterRecord> list=DatabaseHolder.getInstance().getDrinkWaterRecordDao2()
                .queryBuilder()
                .where(DrinkWaterRecordDao.Properties.Time.eq(time))
                .list();
        return list!=null&&!list.isEmpty()?list.get(0):null;
    }
    public static TemperatureRecord findTemperatureRecordByTime(long time) {
        List<TemperatureRecord> list=DatabaseHolder.getInstance().getTemperatureRecordDao2()
                .queryBuilder()
                .where(TemperatureRecordDao.Properties.Time.eq(time))
                .list();
        return list!=null&&!list.isEmpty()?list.get(0):null;
    }
    public static WeightRecord findWeightRecordByTime(long time) {
        List<WeightRecord> list=DatabaseHolder.getInstance().getWeightRecordDao2()
                .queryBuilder()
                .where(WeightRecordDao.Properties.Time.eq(time))
                .list();
        return list!=null&&!list.isEmpty()?list.get(0):null;
    }
}

package com.wm.period.tracker.daily.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;
import com.wm.period.tracker.daily.utils.DateUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;
import java.util.List;

/**
 * Period days and the daily records (status, weight, water, temperature, sex) stored and read back
 * through the DAOs the screens use.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordStoreTest {

    private long day;
    private long nextDay;

    @Before
    public void setUp() {
        DatabaseHolder.instance = null;
        day = new GregorianCalendar(2024, 2, 10).getTimeInMillis();
        nextDay = new GregorianCalendar(2024, 2, 11).getTimeInMillis();
    }

    @After
    public void closeDatabase() {
        if (DatabaseHolder.instance != null) {
            DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
        }
    }

    /**
     * Reads after this come from the database, not from the session's identity scope.
     */
    private void forgetCachedEntities() {
        DatabaseHolder.getInstance().getDaoSession().clear();
    }

    @Test
    public void periodDaysAreStoredByDayAndDeleted() {
        // Marked at some hour of the day, stored as the day itself.
        DataAccess.insertPeriod(day + 15 * 3600 * 1000L);
        DataAccess.insertPeriod(nextDay + 9 * 3600 * 1000L);
        DataAccess.insertPeriod(nextDay + 20 * 3600 * 1000L);

        List<Period> periods = DataAccess.loadPeriodsByTimeDesc();
        assertEquals(2, periods.size());
        assertEquals(nextDay, periods.get(0).getTime());
        assertEquals(day, periods.get(1).getTime());
        assertEquals(1, DataAccess.loadPeriodsBefore(day).size());
        assertEquals(1, DataAccess.loadPeriodsSince(nextDay).size());

        DataAccess.deletePeriod(day + 3600 * 1000L);
        periods = DataAccess.loadPeriodsByTimeAsc();
        assertEquals(1, periods.size());
        assertEquals(nextDay, periods.get(0).getTime());
    }

    @Test
    public void statusIsStoredAndReadByDay() {
        Status status = new Status(day, 2, 1, "13", 0, 3, 1, 0, 2, "4", 1, "tired");
        DatabaseHolder.getInstance().getStatusDao2().insertOrReplace(status);
        forgetCachedEntities();

        Status read = DataAccess.findStatusByTime(day);
        assertEquals(2, read.getBleeding());
        assertEquals("13", read.getSymptoms());
        assertEquals(3, read.getMood());
        assertEquals("tired", read.getNotes());
        assertNull(DataAccess.findStatusByTime(nextDay));
        assertEquals(1, DataAccess.loadStatusesBetween(DateUtils2.getMonthStart(2024, 3), DateUtils2.getMonthEnd(2024, 3)).size());
        assertEquals(0, DataAccess.loadStatusesBetween(DateUtils2.getMonthStart(2024, 4), DateUtils2.getMonthEnd(2024, 4)).size());

        status.setNotes("better");
        DatabaseHolder.getInstance().getStatusDao2().insertOrReplace(status);
        assertEquals("better", DataAccess.findStatusByTime(day).getNotes());
    }

    @Test
    public void weightWaterAndTemperatureAreStoredByDay() {
        DatabaseHolder.getInstance().getWeightRecordDao2().insertOrReplace(new WeightRecord(day, 55.5f));
        DatabaseHolder.getInstance().getDrinkWaterRecordDao2().insertOrReplace(new DrinkWaterRecord(day, 1.75f));
        DatabaseHolder.getInstance().getTemperatureRecordDao2().insertOrReplace(new TemperatureRecord(day, 36.6f));
        forgetCachedEntities();

        assertEquals(55.5f, DataAccess.findWeightRecordByTime(day).getWeight(), 0f);
        assertEquals(1.75f, DataAccess.findDrinkWaterRecordByTime(day).getWater(), 0f);
        assertEquals(36.6f, DataAccess.findTemperatureRecordByTime(day).getTemperature(), 0f);
        assertNull(DataAccess.findWeightRecordByTime(nextDay));

        // A second entry for the same day replaces the first.
        DatabaseHolder.getInstance().getWeightRecordDao2().insertOrReplace(new WeightRecord(day, 56f));
        assertEquals(56f, DataAccess.findWeightRecordByTime(day).getWeight(), 0f);
        assertEquals(1, DatabaseHolder.getInstance().getWeightRecordDao2().loadAll().size());
    }

    @Test
    public void sexRecordIsStoredByDay() {
        SexRecordDao dao = DatabaseHolder.getInstance().getDaoSession().getSexRecordDao();
        dao.insertOrReplace(new SexRecord(day, 2));
        forgetCachedEntities();

        SexRecord read = dao.queryBuilder().where(SexRecordDao.Properties.Time.eq(day)).unique();
        assertEquals(2, read.getFrequency());
        assertNull(dao.queryBuilder().where(SexRecordDao.Properties.Time.eq(nextDay)).unique());
    }

    @Test
    public void emotionsMadeByTheFactoryAreEachStored() {
        EmotionDao dao = DatabaseHolder.getInstance().getDaoSession().getEmotionDao();
        dao.insert(Emotion.create("2024-03-10", 1, 2, "calm"));
        dao.insert(Emotion.create("2024-03-10", 1, 3, "tired"));
        forgetCachedEntities();

        assertEquals(2, dao.loadAll().size());
    }
}

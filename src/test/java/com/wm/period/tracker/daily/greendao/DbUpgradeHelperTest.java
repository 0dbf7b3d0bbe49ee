package com.wm.period.tracker.daily.greendao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.wm.period.tracker.daily.greendao.utils.DataAccess;
import com.wm.period.tracker.daily.greendao.utils.DatabaseHolder;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

/**
 * A database left by an older version of the app is opened by DatabaseHolder, upgraded to the
 * current schema by DbUpgradeHelper, and keeps its rows.
 */
@RunWith(RobolectricTestRunner.class)
public class DbUpgradeHelperTest {

    private static final long DAY = 1710028800000L;

    @Before
    public void setUp() {
        DatabaseHolder.instance = null;
    }

    @After
    public void closeDatabase() {
        if (DatabaseHolder.instance != null) {
            DatabaseHolder.getInstance().getDaoSession().getDatabase().close();
        }
    }

    /**
     * Creates the app's database file with the given version, as an older app left it.
     */
    private SQLiteDatabase createOldDatabase() {
        File file = RuntimeEnvironment.getApplication().getDatabasePath("BaseProject_db");
        file.getParentFile().mkdirs();
        return SQLiteDatabase.openOrCreateDatabase(file, null);
    }

    @Test
    public void version1DataIsKept() {
        SQLiteDatabase old = createOldDatabase();
        Database db = new StandardDatabase(old);
        PeriodDao.createTable(db, false);
        WeightRecordDao.createTable(db, false);
        DrinkWaterRecordDao.createTable(db, false);
        TemperatureRecordDao.createTable(db, false);
        EmotionDao.createTable(db, false);
        LangOffilineDao.createTable(db, false);
        LogDataDao.createTable(db, false);
        // STATUS before version 4: no PHYSICAL, APPETITE or DIGESTION.
        old.execSQL("CREATE TABLE \"STATUS\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"BLEEDING\" INTEGER NOT NULL ,\"SEX\" INTEGER NOT NULL ,\"SYMPTOMS\" TEXT,\"VAGINAL\" INTEGER NOT NULL ,\"MOOD\" INTEGER NOT NULL ,\"SLEEP\" INTEGER NOT NULL ,\"TEST\" INTEGER NOT NULL ,\"NOTES\" TEXT);");
        old.execSQL("INSERT INTO PERIOD (_id) VALUES (?)", new Object[]{DAY});
        old.execSQL("INSERT INTO PERIOD (_id) VALUES (?)", new Object[]{DAY + 86400000L});
        old.execSQL("INSERT INTO WEIGHT_RECORD (_id, WEIGHT) VALUES (?, ?)", new Object[]{DAY, 58.5});
        old.execSQL("INSERT INTO STATUS (_id, BLEEDING, SEX, SYMPTOMS, VAGINAL, MOOD, SLEEP, TEST, NOTES) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{DAY, 2, 1, "13", 0, 3, 1, 0, "old note"});
        old.setVersion(1);
        old.close();

        List<Period> periods = DataAccess.loadPeriodsByTimeAsc();
        assertEquals(2, periods.size());
        assertEquals(DAY, periods.get(0).getTime());
        assertEquals(58.5f, DataAccess.findWeightRecordByTime(DAY).getWeight(), 0f);
        Status status = DataAccess.findStatusByTime(DAY);
        assertEquals(2, status.getBleeding());
        assertEquals("13", status.getSymptoms());
        assertEquals("old note", status.getNotes());
        assertEquals(0, status.getPhysical());
        assertNull(status.getAppetite());
        assertEquals(7, ((SQLiteDatabase) DatabaseHolder.getInstance().getDaoSession().getDatabase().getRawDatabase()).getVersion());

        // The tables added since version 1 take records.
        DaoSession session = DatabaseHolder.getInstance().getDaoSession();
        session.getPregnancyDao().insertOrReplace(new Pregnancy(null, DAY, DAY, -1));
        session.getSexRecordDao().insertOrReplace(new SexRecord(DAY, 1));
        session.getCategoryDao().insertOrReplace(new Category(3L, 1, "health"));
        session.getLabelDao().insertOrReplace(new Label("sleep", 2));
        session.clear();
        assertEquals(1, session.getPregnancyDao().loadAll().size());
        assertEquals(1, session.getSexRecordDao().load(DAY).getFrequency());
        assertEquals("health", session.getCategoryDao().load(3L).getCategoryName());
        assertEquals(2, session.getLabelDao().load("sleep").getTimes());
    }

    @Test
    public void version5RemindersAndTopicsAreKept() {
        SQLiteDatabase old = createOldDatabase();
        Database db = new StandardDatabase(old);
        PeriodDao.createTable(db, false);
        StatusDao.createTable(db, false);
        WeightRecordDao.createTable(db, false);
        DrinkWaterRecordDao.createTable(db, false);
        TemperatureRecordDao.createTable(db, false);
        EmotionDao.createTable(db, false);
        LangOffilineDao.createTable(db, false);
        LogDataDao.createTable(db, false);
        PregnancyDao.createTable(db, false);
        SexRecordDao.createTable(db, false);
        CategoryDao.createTable(db, false);
        LabelDao.createTable(db, false);
        // REMINDER before version 6 (no LAST_SHOW_TIME) and TOPIC before version 7 (no IS_LOVE).
        old.execSQL("CREATE TABLE \"REMINDER\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"EXTRA_TITLE\" TEXT,\"EXTRA_TEXT\" TEXT,\"HOUR\" INTEGER NOT NULL ,\"INTERVAL\" INTEGER NOT NULL ,\"MESSAGE\" TEXT,\"START_TIME\" INTEGER NOT NULL ,\"IS_OPEN\" INTEGER NOT NULL );");
        old.execSQL("CREATE TABLE \"TOPIC\" (\"_id\" INTEGER PRIMARY KEY ,\"CATEGORY_ID\" INTEGER NOT NULL ,\"TITLE\" TEXT,\"AUTHOR\" TEXT,\"DESCRIPTION\" TEXT,\"IS_NEW\" INTEGER NOT NULL ,\"UNLOCK_TYPE\" INTEGER NOT NULL ,\"SORT\" INTEGER NOT NULL ,\"LABEL\" TEXT,\"VIDEO_URL\" TEXT,\"ARTICLE_URL\" TEXT,\"BACKGROUND_URL\" TEXT,\"COVER_URL\" TEXT,\"LOCAL_URL\" TEXT,\"HAS_UNLOCK\" INTEGER NOT NULL ,\"ARTICLE\" TEXT,\"IS_LOOP\" INTEGER NOT NULL ,\"HAS_READ\" INTEGER NOT NULL ,\"TYPE\" INTEGER NOT NULL );");
        old.execSQL("INSERT INTO REMINDER (_id, NAME, HOUR, INTERVAL, MESSAGE, START_TIME, IS_OPEN) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{1, "pill", 9, 1, "take it", DAY, 1});
        old.execSQL("INSERT INTO TOPIC (_id, CATEGORY_ID, TITLE, IS_NEW, UNLOCK_TYPE, SORT, HAS_UNLOCK, IS_LOOP, HAS_READ, TYPE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{5, 3, "Sleep well", 1, 1, 2, 0, 0, 1, 1});
        old.execSQL("INSERT INTO PERIOD (_id) VALUES (?)", new Object[]{DAY});
        old.setVersion(5);
        old.close();

        DaoSession session = DatabaseHolder.getInstance().getDaoSession();
        Reminder reminder = session.getReminderDao().load(1L);
        assertEquals("pill", reminder.getName());
        assertEquals(9, reminder.getHour());
        assertEquals(-1L, reminder.getLastShowTime());
        Topic topic = session.getTopicDao().load(5L);
        assertEquals("Sleep well", topic.getTitle());
        assertEquals(3L, topic.getCategoryId());
        assertEquals(0, topic.getIsLove());
        assertEquals(1, DataAccess.loadPeriods().size());
    }
}

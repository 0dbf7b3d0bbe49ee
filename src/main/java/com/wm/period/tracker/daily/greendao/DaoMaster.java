/*
 * Central greenDAO schema class for version 7. It registers a DAO for each of fourteen entity
 * tables, creates or drops all of them together, and opens sessions that share one database and
 * the registered DAO configs. OpenHelper creates every table when a database file is first made.
 * DevOpenHelper, on any version increase, drops every table and recreates it, so stored rows are
 * lost. An entity added to the schema must be listed in createAllTables, dropAllTables and the
 * constructor alike.
 */
package com.wm.period.tracker.daily.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this value with the version stored in the database file, and a
     * higher value here triggers onUpgrade when the file is opened.
     */
    public static final int SCHEMA_VERSION = 7;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each call issues its own CREATE TABLE. With ifNotExists false, a table that already
        // exists makes the call fail.
        CategoryDao.createTable(db, ifNotExists);
        DrinkWaterRecordDao.createTable(db, ifNotExists);
        EmotionDao.createTable(db, ifNotExists);
        LabelDao.createTable(db, ifNotExists);
        LangOffilineDao.createTable(db, ifNotExists);
        LogDataDao.createTable(db, ifNotExists);
        PeriodDao.createTable(db, ifNotExists);
        PregnancyDao.createTable(db, ifNotExists);
        ReminderDao.createTable(db, ifNotExists);
        SexRecordDao.createTable(db, ifNotExists);
        StatusDao.createTable(db, ifNotExists);
        TemperatureRecordDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        WeightRecordDao.createTable(db, ifNotExists);
    }

    /**
     * Drops underlying database table using DAOs.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists true tolerates tables missing from the current file, such as one added in a
        // later schema version.
        CategoryDao.dropTable(db, ifExists);
        DrinkWaterRecordDao.dropTable(db, ifExists);
        EmotionDao.dropTable(db, ifExists);
        LabelDao.dropTable(db, ifExists);
        LangOffilineDao.dropTable(db, ifExists);
        LogDataDao.dropTable(db, ifExists);
        PeriodDao.dropTable(db, ifExists);
        PregnancyDao.dropTable(db, ifExists);
        ReminderDao.dropTable(db, ifExists);
        SexRecordDao.dropTable(db, ifExists);
        StatusDao.dropTable(db, ifExists);
        TemperatureRecordDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        WeightRecordDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all tables on upgrade!
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens a writable database through DevOpenHelper, so an older file has its tables wiped
        // before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface, so both constructors
        // share one path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call adds a DAO config to daoConfigMap, which newSession passes to
        // every DaoSession.
        super(db, SCHEMA_VERSION);
        registerDaoClass(CategoryDao.class);
        registerDaoClass(DrinkWaterRecordDao.class);
        registerDaoClass(EmotionDao.class);
        registerDaoClass(LabelDao.class);
        registerDaoClass(LangOffilineDao.class);
        registerDaoClass(LogDataDao.class);
        registerDaoClass(PeriodDao.class);
        registerDaoClass(PregnancyDao.class);
        registerDaoClass(ReminderDao.class);
        registerDaoClass(SexRecordDao.class);
        registerDaoClass(StatusDao.class);
        registerDaoClass(TemperatureRecordDao.class);
        registerDaoClass(TopicDao.class);
        registerDaoClass(WeightRecordDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With Session scope, loading the same key twice within one session returns the same
        // cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets callers choose a different identity scope, such as None to skip caching.
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            // Passing SCHEMA_VERSION tells the helper when to call onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false is used because onCreate runs only for a new database file, where no tables
            // exist yet.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The drop must come before onCreate, because onCreate creates tables without IF NOT
            // EXISTS and would fail on any that survived.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}

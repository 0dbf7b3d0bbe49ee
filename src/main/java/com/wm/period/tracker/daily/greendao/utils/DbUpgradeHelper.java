/*
 * Migrates the greenDAO schema in place when the stored database version is older than the code's
 * version. onUpgrade runs every step whose threshold is above oldVersion, in ascending order, so a
 * database at any old version replays all later steps. Tables whose columns changed are rebuilt by
 * the three rebuild methods. Each one copies the rows into a temp table with defaults for the new
 * columns, drops the old table and renames the copy. If any step throws, every table is dropped
 * and recreated empty.
 */
package com.wm.period.tracker.daily.greendao.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.wm.period.tracker.daily.greendao.CategoryDao;
import com.wm.period.tracker.daily.greendao.DaoMaster;
import com.wm.period.tracker.daily.greendao.LabelDao;
import com.wm.period.tracker.daily.greendao.PregnancyDao;
import com.wm.period.tracker.daily.greendao.ReminderDao;
import com.wm.period.tracker.daily.greendao.SexRecordDao;
import com.wm.period.tracker.daily.greendao.StatusDao;
import com.wm.period.tracker.daily.greendao.TopicDao;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;

public class DbUpgradeHelper extends DaoMaster.OpenHelper {

    public DbUpgradeHelper(Context context, String name) {
        super(context, name);
    }

    /**
     * Adds LAST_SHOW_TIME, and existing reminders are copied with -1 in that column. ifExists only
     * adds IF NOT EXISTS to the temp table creation. The old REMINDER table must already exist or
     * the copy fails.
     */
    public final void rebuildReminderTable(Database db, boolean ifExists) {
        String newTable = "REMINDER_TEMP";
        String newTableSql = "CREATE TABLE " + (ifExists ? "IF NOT EXISTS " : "") + "\"" + newTable + "\" (\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,\"NAME\" TEXT,\"EXTRA_TITLE\" TEXT,\"EXTRA_TEXT\" TEXT,\"HOUR\" INTEGER NOT NULL ,\"INTERVAL\" INTEGER NOT NULL ,\"MESSAGE\" TEXT,\"START_TIME\" INTEGER NOT NULL ,\"IS_OPEN\" INTEGER NOT NULL ,\"LAST_SHOW_TIME\" INTEGER NOT NULL );";
        db.execSQL(newTableSql);
        String copyData = "insert into " + newTable + "(_id, NAME, EXTRA_TITLE, EXTRA_TEXT, HOUR, INTERVAL, MESSAGE, START_TIME, IS_OPEN, LAST_SHOW_TIME)" +
                "select _id, NAME, EXTRA_TITLE, EXTRA_TEXT, HOUR, INTERVAL, MESSAGE, START_TIME, IS_OPEN, -1 as LAST_SHOW_TIME from REMINDER";
        db.execSQL(copyData);
        // The drop must come before the rename, because REMINDER_TEMP cannot take the name
        // REMINDER while that table still exists.
        ReminderDao.dropTable(db, true);
        String newTableRename = "ALTER TABLE " + newTable + " RENAME TO REMINDER";
        db.execSQL(newTableRename);
    }

    /**
     * Adds IS_LOVE, set to 0 for every copied topic. Unlike the other two rebuilds, the old table
     * is dropped with the caller's ifExists flag instead of a fixed true.
     */
    public final void rebuildTopicTable(Database db, boolean ifExists) {
        String newTable = "TOPIC_TEMP";
        String newTableSql = "CREATE TABLE " + (ifExists ? "IF NOT EXISTS " : "") + "\"" + newTable + "\" (\"_id\" INTEGER PRIMARY KEY ,\"CATEGORY_ID\" INTEGER NOT NULL ,\"TITLE\" TEXT,\"AUTHOR\" TEXT,\"DESCRIPTION\" TEXT,\"IS_NEW\" INTEGER NOT NULL ,\"UNLOCK_TYPE\" INTEGER NOT NULL ,\"SORT\" INTEGER NOT NULL ,\"LABEL\" TEXT,\"VIDEO_URL\" TEXT,\"ARTICLE_URL\" TEXT,\"BACKGROUND_URL\" TEXT,\"COVER_URL\" TEXT,\"LOCAL_URL\" TEXT,\"HAS_UNLOCK\" INTEGER NOT NULL ,\"ARTICLE\" TEXT,\"IS_LOOP\" INTEGER NOT NULL ,\"HAS_READ\" INTEGER NOT NULL ,\"TYPE\" INTEGER NOT NULL ,\"IS_LOVE\" INTEGER NOT NULL );";
        db.execSQL(newTableSql);
        String copyData = "insert into " + newTable + "(_id, CATEGORY_ID, TITLE, AUTHOR, DESCRIPTION, IS_NEW, UNLOCK_TYPE, SORT, LABEL, VIDEO_URL, ARTICLE_URL, BACKGROUND_URL, COVER_URL, LOCAL_URL, HAS_UNLOCK, ARTICLE, IS_LOOP, HAS_READ, TYPE, IS_LOVE)" +
                "select _id, CATEGORY_ID, TITLE, AUTHOR, DESCRIPTION, IS_NEW, UNLOCK_TYPE, SORT, LABEL, VIDEO_URL, ARTICLE_URL, BACKGROUND_URL, COVER_URL, LOCAL_URL, HAS_UNLOCK, ARTICLE, IS_LOOP, HAS_READ, TYPE, 0 AS IS_LOVE from TOPIC";
        db.execSQL(copyData);
        TopicDao.dropTable(db, ifExists);
        String newTableRename = "ALTER TABLE " + newTable + " RENAME TO TOPIC";
        db.execSQL(newTableRename);
    }

    /**
     * Adds PHYSICAL and DIGESTION as 0 and APPETITE as NULL for existing status rows. All other
     * columns, including _id, are carried over unchanged.
     */
    public final void rebuildStatusTable(Database db, boolean ifExists) {
        String newTable = "STATUS_TEMP";
        String newTableSql = "CREATE TABLE " + (ifExists ? "IF NOT EXISTS " : "") + "\"" + newTable + "\" (\"_id\" INTEGER PRIMARY KEY NOT NULL ,\"BLEEDING\" INTEGER NOT NULL ,\"SEX\" INTEGER NOT NULL ,\"SYMPTOMS\" TEXT,\"VAGINAL\" INTEGER NOT NULL ,\"MOOD\" INTEGER NOT NULL ,\"SLEEP\" INTEGER NOT NULL ,\"TEST\" INTEGER NOT NULL ,\"PHYSICAL\" INTEGER NOT NULL ,\"APPETITE\" TEXT,\"DIGESTION\" INTEGER NOT NULL ,\"NOTES\" TEXT);";
        db.execSQL(newTableSql);
        String copyData = "insert into " + newTable + "(_id, BLEEDING, SEX, SYMPTOMS, VAGINAL, MOOD, SLEEP, TEST, PHYSICAL, APPETITE, DIGESTION, NOTES)" +
                "select _id, BLEEDING, SEX, SYMPTOMS, VAGINAL, MOOD, SLEEP, TEST, 0 AS PHYSICAL, NULL AS APPETITE, 0 AS DIGESTION, NOTES from STATUS;";
        db.execSQL(copyData);
        StatusDao.dropTable(db, true);
        String newTableRename = "ALTER TABLE " + newTable + " RENAME TO STATUS";
        db.execSQL(newTableRename);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        StandardDatabase wrapper = new StandardDatabase(db);
        try {
            // The checks are independent, not else-if, so a database at version 3 runs the steps
            // for 4, 5, 6 and 7 in that order.
            if (oldVersion < 2) {
                PregnancyDao.createTable(wrapper, true);
            }
            if (oldVersion < 3) {
                SexRecordDao.createTable(wrapper, true);
            }
            if (oldVersion < 4) {
                // This needs the existing STATUS table. REMINDER is created in this same step, so
                // the step for 6 has a table to rebuild.
                rebuildStatusTable(wrapper, true);
                ReminderDao.createTable(wrapper, true);
            }
            if (oldVersion < 5) {
                TopicDao.createTable(wrapper, true);
                CategoryDao.createTable(wrapper, true);
                LabelDao.createTable(wrapper, true);
            }
            if (oldVersion < 6) {
                rebuildReminderTable(wrapper, true);
            }
            if (oldVersion < 7) {
                // Relies on TOPIC having been created by the step for 5, either earlier in this
                // run or in an earlier upgrade.
                rebuildTopicTable(wrapper, true);
            }
        } catch (Exception e) {
            // The fallback below drops every table, so all stored rows are lost, and the result is
            // the current schema with empty tables.
            e.printStackTrace();
            // On failure, recreate the whole schema from scratch
            DaoMaster.dropAllTables(wrapper, true);
            DaoMaster.createAllTables(wrapper, true);
        }
    }
}

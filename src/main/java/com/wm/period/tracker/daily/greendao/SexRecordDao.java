/*
 * Maps SexRecord objects to the two-column SEX_RECORD table through greenDAO's AbstractDao.
 * Instead of a separate id, the record's own time value is the primary key, kept in the _id
 * column, so writes bind it directly and reads return it as the key. Because time is a primitive
 * long, every entity has a key value, and readKey reads it without a NULL check.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class SexRecordDao extends AbstractDao<com.wm.period.tracker.daily.greendao.SexRecord, java.lang.Long> {

    public static final java.lang.String TABLENAME = "SEX_RECORD";

    /**
     * Properties of entity SexRecord.
     */
    public static class Properties {
        /**
         * time maps to _id as the primary key, so two records with the same time cannot both be
         * stored.
         */
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
        public final static Property Frequency = new Property(1, int.class, "frequency", false, "FREQUENCY");
    }


    public SexRecordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SexRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        java.lang.String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SEX_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: time
                "\"FREQUENCY\" INTEGER NOT NULL );"); // 1: frequency
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        java.lang.String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEX_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, com.wm.period.tracker.daily.greendao.SexRecord entity) {
        stmt.clearBindings();
        // Both fields are primitives, so both are bound unconditionally at indexes one and two.
        stmt.bindLong(1, entity.getTime());
        stmt.bindLong(2, entity.getFrequency());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, com.wm.period.tracker.daily.greendao.SexRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        stmt.bindLong(2, entity.getFrequency());
    }

    @Override
    public java.lang.Long readKey(Cursor cursor, int offset) {
        // The key column is NOT NULL, so no isNull check is made.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public com.wm.period.tracker.daily.greendao.SexRecord readEntity(Cursor cursor, int offset) {
        com.wm.period.tracker.daily.greendao.SexRecord entity = new com.wm.period.tracker.daily.greendao.SexRecord(
            cursor.getLong(offset + 0), // time
            cursor.getInt(offset + 1) // frequency
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, com.wm.period.tracker.daily.greendao.SexRecord entity, int offset) {
        entity.setTime(cursor.getLong(offset + 0));
        entity.setFrequency(cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public final java.lang.Long updateKeyAfterInsert(com.wm.period.tracker.daily.greendao.SexRecord entity, long rowId) {
        // Because _id is the rowid, rowId equals the time that was bound; inserting time 42 gives
        // rowId 42, so this leaves the value unchanged.
        entity.setTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public java.lang.Long getKey(com.wm.period.tracker.daily.greendao.SexRecord entity) {
        if(entity != null) {
            // Returns the boxed time, which serves as the key; a null entity yields null.
            return entity.getTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(com.wm.period.tracker.daily.greendao.SexRecord entity) {
        // Every call throws UnsupportedOperationException; the key is never null here, so callers
        // read it through getKey instead.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}

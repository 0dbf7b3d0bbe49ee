/*
 * Maps DrinkWaterRecord objects to the DRINK_WATER_RECORD table, whose key is the record's time
 * stored in the _id column. Writes go through bindValues, which fills statement slot 1 with time
 * and slot 2 with water. Reads go through readKey and the readEntity pair, using the same column
 * order from the cursor offset. Because _id is an INTEGER PRIMARY KEY, SQLite uses it as the
 * rowid, so the key after insert equals the time that was bound.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class DrinkWaterRecordDao extends AbstractDao<DrinkWaterRecord, Long> {

    public static final String TABLENAME = "DRINK_WATER_RECORD";

    /**
     * Properties of entity DrinkWaterRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 are the column positions readEntity adds to the offset, and one less
         * than the bind slots.
         */
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
        public final static Property Water = new Property(1, float.class, "water", false, "WATER");
    }


    public DrinkWaterRecordDao(DaoConfig config) {
        super(config);
    }
    
    public DrinkWaterRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DRINK_WATER_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: time
                "\"WATER\" REAL NOT NULL );"); // 1: water
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRINK_WATER_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, DrinkWaterRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        // The float is widened to double for binding, since the column is REAL.
        stmt.bindDouble(2, entity.getWater());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, DrinkWaterRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        stmt.bindDouble(2, entity.getWater());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The column is NOT NULL, so the key is read as a long with no null check, unlike the text
        // keys of LabelDao and LangOffilineDao.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DrinkWaterRecord readEntity(Cursor cursor, int offset) {
        DrinkWaterRecord entity = new DrinkWaterRecord( //
            cursor.getLong(offset + 0), // time
            cursor.getFloat(offset + 1) // water
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DrinkWaterRecord entity, int offset) {
        entity.setTime(cursor.getLong(offset + 0));
        entity.setWater(cursor.getFloat(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DrinkWaterRecord entity) {
        // Returns null only for a null entity; any record, even one never stored, yields its time
        // boxed to Long.
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(DrinkWaterRecord entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key"); 
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public final Long updateKeyAfterInsert(DrinkWaterRecord entity, long rowId) {
        // rowId equals the bound _id here. For example, a record with time 5000 is inserted and
        // rowId comes back 5000, so setTime leaves the value as it was.
        entity.setTime(rowId);
        return rowId;
    }
}

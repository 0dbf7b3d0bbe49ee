/*
 * Maps TemperatureRecord objects to the two-column TEMPERATURE_RECORD table through greenDAO's
 * AbstractDao, with time as the key stored in _id and temperature in a REAL column. Schema calls
 * create or drop the table, bindValues writes both fields into a statement, and readEntity builds
 * or refills a record from a cursor starting at a column offset. Property ordinals, bind indices
 * and cursor offsets must stay aligned if a column is added.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "TEMPERATURE_RECORD".
*/
public class TemperatureRecordDao extends AbstractDao<TemperatureRecord, Long> {

    public static final String TABLENAME = "TEMPERATURE_RECORD";

    /**
     * Properties of entity TemperatureRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Time is the key and maps to "_id", an alias for SQLite's rowid, so inserts report it as
         * the row id.
         */
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
        public final static Property Temperature = new Property(1, float.class, "temperature", false, "TEMPERATURE");
    }


    public TemperatureRecordDao(DaoConfig config) {
        super(config);
    }
    
    public TemperatureRecordDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table causes no error; with false, SQLite rejects the
        // statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TEMPERATURE_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: time
                "\"TEMPERATURE\" REAL NOT NULL );"); // 1: temperature
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists true adds IF EXISTS, so dropping an absent table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TEMPERATURE_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, TemperatureRecord entity) {
        // Clearing is kept for reuse of prepared statements, though both slots are always rebound
        // here.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        // The float is widened to double for binding, so a value like 36.6f is stored as its
        // double widening, not exactly 36.6.
        stmt.bindDouble(2, entity.getTemperature());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, TemperatureRecord entity) {
        stmt.clearBindings();
        // Same two bindings as the DatabaseStatement overload; both must change together.
        stmt.bindLong(1, entity.getTime());
        stmt.bindDouble(2, entity.getTemperature());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TemperatureRecord readEntity(Cursor cursor, int offset) {
        // getFloat narrows the stored REAL back to float, giving the same value that was bound.
        TemperatureRecord entity = new TemperatureRecord( //
            cursor.getLong(offset + 0), // time
            cursor.getFloat(offset + 1) // temperature
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TemperatureRecord entity, int offset) {
        entity.setTime(cursor.getLong(offset + 0));
        entity.setTemperature(cursor.getFloat(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(TemperatureRecord entity, long rowId) {
        // The row id from the insert replaces the record's time.
        entity.setTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TemperatureRecord entity) {
        // Null in gives null out; any non-null record yields its boxed time.
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TemperatureRecord entity) {
        // Throws UnsupportedOperationException on every call.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}

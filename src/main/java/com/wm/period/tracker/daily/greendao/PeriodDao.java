/*
 * Stores Period objects in the PERIOD table through greenDAO's AbstractDao; the table's only
 * column, "_id", holds each entity's time value. A row is therefore nothing but a key: inserting a
 * Period records that time, and two Periods with the same time collide on the primary key.
 * bindValues writes the key at position 1, readKey and both readEntity methods read it from column
 * offset + 0, and updateKeyAfterInsert copies SQLite's row id back, so all of them depend on time
 * being column 0.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "PERIOD".
*/
public class PeriodDao extends AbstractDao<Period, Long> {

    public static final String TABLENAME = "PERIOD";

    /**
     * Properties of entity Period.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
    }


    public PeriodDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PeriodDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Declaring "_id" INTEGER PRIMARY KEY makes it SQLite's rowid alias, so the stored time is
        // the row id, and IF NOT EXISTS makes repeat creation harmless.
        db.execSQL("CREATE TABLE " + constraint + "\"PERIOD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 0: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PERIOD\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Period entity) {
        // Cleared before binding so that no value from an earlier use of the statement survives;
        // only position 1 is ever bound.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Period entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Period readEntity(Cursor cursor, int offset) {
        Period entity = new Period( //
            cursor.getLong(offset + 0) // time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Period entity, int offset) {
        entity.setTime(cursor.getLong(offset + 0));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Period entity, long rowId) {
        // Because "_id" aliases the rowid, rowId equals the bound time, so this write leaves the
        // value unchanged: 42 in, 42 out.
        entity.setTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Period entity) {
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Period entity) {
        // Time is a primitive long that is always set, so this check is not supported and every
        // call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}

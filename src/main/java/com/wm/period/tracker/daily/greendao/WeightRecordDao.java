/*
 * Maps WeightRecord objects to the WEIGHT_RECORD table through greenDAO, using the time field as
 * the primary key in the _id column and the weight in a REAL column. Both bindValues overloads
 * bind time then weight. Both readEntity overloads read the two values back from the columns at
 * the given offset. Because time is the key, a plain insert of a second record with the same time
 * fails on the primary-key constraint.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "WEIGHT_RECORD".
 */
public class WeightRecordDao extends AbstractDao<WeightRecord, Long> {

    public static final String TABLENAME = "WEIGHT_RECORD";

    /**
     * Properties of entity WeightRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Time is the only key and maps to _id; being a primitive long it always has a value.
         */
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
        public final static Property Weight = new Property(1, float.class, "weight", false, "WEIGHT");
    }


    public WeightRecordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public WeightRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes time the SQLite row id, and NOT NULL on both
        // columns matches the primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"WEIGHT_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: time
                "\"WEIGHT\" REAL NOT NULL );"); // 1: weight
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WEIGHT_RECORD\"";
        db.execSQL(sql);
    }

    @Override
    public Long getKey(WeightRecord entity) {
        if (entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /**
     * Any call throws, because a primitive long key always holds some value and there is no unset
     * state to test.
     */
    @Override
    public boolean hasKey(WeightRecord entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * No isNull check is needed since _id is declared NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(WeightRecord entity, long rowId) {
        // Time is bound as _id, so the returned row id equals the time already in the entity; a
        // record with time 1000 gets rowId 1000 and keeps that value.
        entity.setTime(rowId);
        return rowId;
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, WeightRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        // The float weight is widened to double for the REAL column and narrowed back with
        // getFloat on read, so 62.5f comes back as 62.5f.
        stmt.bindDouble(2, entity.getWeight());
    }

    @Override
    public WeightRecord readEntity(Cursor cursor, int offset) {
        WeightRecord entity = new WeightRecord( //
                cursor.getLong(offset + 0), // time
                cursor.getFloat(offset + 1) // weight
        );
        return entity;
    }

    /**
     * Binds exactly as the DatabaseStatement overload, for Android's SQLiteStatement; keep both
     * overloads in step.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, WeightRecord entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        stmt.bindDouble(2, entity.getWeight());
    }

    /**
     * Overwrites both fields of an existing record from the columns at offset, time first then
     * weight.
     */
    @Override
    public void readEntity(Cursor cursor, WeightRecord entity, int offset) {
        entity.setTime(cursor.getLong(offset + 0));
        entity.setWeight(cursor.getFloat(offset + 1));
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}

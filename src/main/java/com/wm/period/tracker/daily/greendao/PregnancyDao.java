/*
 * Stores Pregnancy objects in the PREGNANCY table through greenDAO's AbstractDao, with an
 * auto-incrementing "_id" and three NOT NULL integer time columns. Unlike LogDataDao and
 * PeriodDao, the key here is a nullable Long. An entity with a null id is inserted with "_id" left
 * unbound, SQLite picks the id, and updateKeyAfterInsert writes it back so that later updates and
 * deletes can find the row. hasKey reports whether that has happened yet. The column order id,
 * START_TIME, PRE_TIME, DELIVER_TIME fixes both the cursor indices and the one-based bind
 * positions used below.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/** 
 * DAO for table "PREGNANCY".
*/
public class PregnancyDao extends AbstractDao<Pregnancy, Long> {

    public static final String TABLENAME = "PREGNANCY";

    /**
     * Properties of entity Pregnancy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property PreTime = new Property(2, long.class, "preTime", false, "PRE_TIME");
        public final static Property DeliverTime = new Property(3, long.class, "deliverTime", false, "DELIVER_TIME");
    }


    public PregnancyDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public PregnancyDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. The NOT NULL time
        // columns are always satisfied, because the entity holds them as primitive longs that are
        // always bound.
        db.execSQL("CREATE TABLE " + constraint + "\"PREGNANCY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"PRE_TIME\" INTEGER NOT NULL ," + // 2: preTime
                "\"DELIVER_TIME\" INTEGER NOT NULL );"); // 3: deliverTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PREGNANCY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Pregnancy entity) {
        stmt.clearBindings();
 
        // A null id is skipped, so position 1 stays NULL after clearBindings, which for an INTEGER
        // PRIMARY KEY makes SQLite assign the next id. A set id is bound and written as is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getPreTime());
        stmt.bindLong(4, entity.getDeliverTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Pregnancy entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must stay
        // in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getPreTime());
        stmt.bindLong(4, entity.getDeliverTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is checked with isNull because, unlike the time columns, it is held as a
        // nullable Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Pregnancy readEntity(Cursor cursor, int offset) {
        Pregnancy entity = new Pregnancy( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // startTime
            cursor.getLong(offset + 2), // preTime
            cursor.getLong(offset + 3) // deliverTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Pregnancy entity, int offset) {
        // Uses the same column offsets as the constructing readEntity, but refills the given
        // instance instead of creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setPreTime(cursor.getLong(offset + 2));
        entity.setDeliverTime(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Pregnancy entity, long rowId) {
        // Fills in the id that SQLite assigned. For example, an entity inserted with a null id
        // that becomes row 7 has id 7 afterwards, and hasKey then returns true.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Pregnancy entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Pregnancy entity) {
        // Returns true once an id has been set, either by hand or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}

/*
 * Maps Emotion objects to the EMOTION table. The key is an auto-incremented long _id, DATE_STR and
 * VALUE are nullable text, and TYPE and ITEM are NOT NULL integers. bindValues writes the five
 * fields into slots 1 to 5, and the readEntity methods read them back from the cursor offset in
 * the same order. New entities keep id 0 until insert, when updateKeyAfterInsert copies the rowid
 * SQLite chose back into the entity.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class EmotionDao extends AbstractDao<Emotion, Long> {

    public static final String TABLENAME = "EMOTION";

    /**
     * Properties of entity Emotion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 4 are the cursor offsets readEntity uses, and one less than the bind
         * slots.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property DateStr = new Property(1, String.class, "dateStr", false, "DATE_STR");
        public final static Property Type = new Property(2, int.class, "type", false, "TYPE");
        public final static Property Item = new Property(3, int.class, "item", false, "ITEM");
        public final static Property Value = new Property(4, String.class, "value", false, "VALUE");
    }


    public EmotionDao(DaoConfig config) {
        super(config);
    }
    
    public EmotionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite choose an _id above any ever used in the table, so ids of
        // deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"EMOTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"DATE_STR\" TEXT," + // 1: dateStr
                "\"TYPE\" INTEGER NOT NULL ," + // 2: type
                "\"ITEM\" INTEGER NOT NULL ," + // 3: item
                "\"VALUE\" TEXT);"); // 4: value
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOTION\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Emotion entity) {
        // Clearing matters because the statement is reused. A null dateStr or value, or an id of
        // 0, skips its bind; without the clear, the previous entity's value would stay in that
        // slot instead of NULL.
        stmt.clearBindings();
        // An id of 0 (not yet stored) stays NULL, so SQLite assigns the next _id.
        if (entity.getId() != 0) {
            stmt.bindLong(1, entity.getId());
        }
 
        String dateStr = entity.getDateStr();
        if (dateStr != null) {
            stmt.bindString(2, dateStr);
        }
        // Ints are bound as longs; TYPE and ITEM are NOT NULL and always bound.
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getItem());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Emotion entity) {
        // Same binding as the DatabaseStatement version above; the two must stay in step since
        // either may be used for writes.
        stmt.clearBindings();
        if (entity.getId() != 0) {
            stmt.bindLong(1, entity.getId());
        }
 
        String dateStr = entity.getDateStr();
        if (dateStr != null) {
            stmt.bindString(2, dateStr);
        }
        stmt.bindLong(3, entity.getType());
        stmt.bindLong(4, entity.getItem());
 
        String value = entity.getValue();
        if (value != null) {
            stmt.bindString(5, value);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Emotion readEntity(Cursor cursor, int offset) {
        // isNull checks keep absent text as null; the int columns are NOT NULL, so they are read
        // directly.
        Emotion entity = new Emotion( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dateStr
            cursor.getInt(offset + 2), // type
            cursor.getInt(offset + 3), // item
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // value
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Emotion entity, int offset) {
        // Overwrites every field of an existing object, including id, so a reused entity ends up
        // matching the row.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDateStr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setItem(cursor.getInt(offset + 3));
        entity.setValue(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Emotion entity) {
        if(entity != null) {
            // A never-stored entity yields 0L here, not null.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(Emotion entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key"); 
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public final Long updateKeyAfterInsert(Emotion entity, long rowId) {
        // For example, an entity with id 0 is inserted into a table whose highest _id ever used is
        // 7. SQLite assigns 8, and setId(8) lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }
}

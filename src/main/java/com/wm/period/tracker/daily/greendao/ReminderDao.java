/*
 * Maps Reminder objects to rows of the REMINDER table through greenDAO's AbstractDao. createTable
 * and dropTable manage the schema, the two bindValues overloads copy an entity's fields into
 * statement parameters for writes, and readKey and both readEntity overloads rebuild keys and
 * entities from cursor rows. Column positions are shared by Properties, the CREATE TABLE text, the
 * bind indexes and the cursor offsets, so all four must change together. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity, and getKey and hasKey let the
 * base class tell whether an entity already has an id.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

public class ReminderDao extends AbstractDao<com.wm.period.tracker.daily.greendao.Reminder, java.lang.Long> {

    /**
     * Matches the quoted table name used in createTable and dropTable.
     */
    public static final java.lang.String TABLENAME = "REMINDER";

    /**
     * Properties of entity Reminder.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, used as the cursor offset on
         * reads; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, java.lang.Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, java.lang.String.class, "name", false, "NAME");
        public final static Property ExtraTitle = new Property(2, java.lang.String.class, "extraTitle", false, "EXTRA_TITLE");
        public final static Property ExtraText = new Property(3, java.lang.String.class, "extraText", false, "EXTRA_TEXT");
        /**
         * Primitive int, long and boolean properties map to NOT NULL columns, so they are bound
         * and read without null checks.
         */
        public final static Property Hour = new Property(4, int.class, "hour", false, "HOUR");
        public final static Property Interval = new Property(5, int.class, "interval", false, "INTERVAL");
        public final static Property Message = new Property(6, java.lang.String.class, "message", false, "MESSAGE");
        public final static Property StartTime = new Property(7, long.class, "startTime", false, "START_TIME");
        public final static Property IsOpen = new Property(8, boolean.class, "isOpen", false, "IS_OPEN");
        public final static Property LastShowTime = new Property(9, long.class, "lastShowTime", false, "LAST_SHOW_TIME");
    }


    public ReminderDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ReminderDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists set, the statement does nothing when the table already exists instead
        // of failing.
        java.lang.String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so inserting with a NULL id lets SQLite assign
        // a new id larger than any used before in the table.
        db.execSQL("CREATE TABLE " + constraint + "\"REMINDER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"EXTRA_TITLE\" TEXT," + // 2: extraTitle
                "\"EXTRA_TEXT\" TEXT," + // 3: extraText
                "\"HOUR\" INTEGER NOT NULL ," + // 4: hour
                "\"INTERVAL\" INTEGER NOT NULL ," + // 5: interval
                "\"MESSAGE\" TEXT," + // 6: message
                "\"START_TIME\" INTEGER NOT NULL ," + // 7: startTime
                "\"IS_OPEN\" INTEGER NOT NULL ," + // 8: isOpen
                "\"LAST_SHOW_TIME\" INTEGER NOT NULL );"); // 9: lastShowTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        java.lang.String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMINDER\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, com.wm.period.tracker.daily.greendao.Reminder entity) {
        // Bindings are cleared first so a null field that is skipped below is written as NULL
        // rather than keeping a value from a previous entity on a reused statement.
        stmt.clearBindings();
 
        java.lang.Long id = entity.getId();
        if (id != null) {
            // Bind indexes are one-based, so each is the Property position plus one; for example
            // Name at position 1 binds to index 2.
            stmt.bindLong(1, id);
        }
 
        java.lang.String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        java.lang.String extraTitle = entity.getExtraTitle();
        if (extraTitle != null) {
            stmt.bindString(3, extraTitle);
        }
 
        java.lang.String extraText = entity.getExtraText();
        if (extraText != null) {
            stmt.bindString(4, extraText);
        }
        stmt.bindLong(5, entity.getHour());
        stmt.bindLong(6, entity.getInterval());
 
        java.lang.String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }
        stmt.bindLong(8, entity.getStartTime());
        // The boolean is stored as 1 or 0, and both readEntity overloads turn it back with a
        // non-zero test.
        stmt.bindLong(9, entity.getIsOpen() ? 1L: 0L);
        stmt.bindLong(10, entity.getLastShowTime());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, com.wm.period.tracker.daily.greendao.Reminder entity) {
        // Mirrors the DatabaseStatement overload field for field; the two must stay in step.
        stmt.clearBindings();
 
        java.lang.Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.lang.String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        java.lang.String extraTitle = entity.getExtraTitle();
        if (extraTitle != null) {
            stmt.bindString(3, extraTitle);
        }
 
        java.lang.String extraText = entity.getExtraText();
        if (extraText != null) {
            stmt.bindString(4, extraText);
        }
        stmt.bindLong(5, entity.getHour());
        stmt.bindLong(6, entity.getInterval());
 
        java.lang.String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(7, message);
        }
        stmt.bindLong(8, entity.getStartTime());
        stmt.bindLong(9, entity.getIsOpen() ? 1L: 0L);
        stmt.bindLong(10, entity.getLastShowTime());
    }

    @Override
    public java.lang.Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the id is read at
        // offset + 0 and a NULL id yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public com.wm.period.tracker.daily.greendao.Reminder readEntity(Cursor cursor, int offset) {
        // Arguments follow the Reminder constructor's order; nullable TEXT and id columns go
        // through isNull, while NOT NULL columns are read directly.
        com.wm.period.tracker.daily.greendao.Reminder entity = new com.wm.period.tracker.daily.greendao.Reminder(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // extraTitle
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // extraText
            cursor.getInt(offset + 4), // hour
            cursor.getInt(offset + 5), // interval
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // message
            cursor.getLong(offset + 7), // startTime
            cursor.getShort(offset + 8) != 0, // isOpen
            cursor.getLong(offset + 9) // lastShowTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, com.wm.period.tracker.daily.greendao.Reminder entity, int offset) {
        // Fills an existing Reminder in place with the same column order as the constructor-based
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setExtraTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExtraText(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHour(cursor.getInt(offset + 4));
        entity.setInterval(cursor.getInt(offset + 5));
        entity.setMessage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStartTime(cursor.getLong(offset + 7));
        entity.setIsOpen(cursor.getShort(offset + 8) != 0);
        entity.setLastShowTime(cursor.getLong(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    public final java.lang.Long updateKeyAfterInsert(com.wm.period.tracker.daily.greendao.Reminder entity, long rowId) {
        // rowId is the value SQLite put in _id, so the entity now carries the key it was stored
        // under.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public java.lang.Long getKey(com.wm.period.tracker.daily.greendao.Reminder entity) {
        // A null entity yields a null key rather than a call on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(com.wm.period.tracker.daily.greendao.Reminder entity) {
        // True once the entity has an id, whether from an earlier insert, a load or setId.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Tells the base class it may write keys and cursor values into an existing Reminder, as
        // updateKeyAfterInsert and the three-argument readEntity do.
        return true;
    }
    
}

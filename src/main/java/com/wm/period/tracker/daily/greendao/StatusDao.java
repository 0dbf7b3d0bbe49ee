/*
 * Maps Status objects to rows of the STATUS table through greenDAO's AbstractDao, keyed by the
 * time value stored in the _id column. createTable and dropTable manage the schema, bindValues
 * copies an entity's fields into a prepared statement in column order, and the two readEntity
 * methods build or refill an entity from a cursor row starting at a given column offset. Property
 * ordinals, the CREATE TABLE column order, the one-based bind indices and the zero-based cursor
 * offsets must all agree, so adding or reordering a column means changing every one of them
 * together.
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
 * DAO for table "STATUS".
*/
public class StatusDao extends AbstractDao<Status, Long> {

    /**
     * Same name as the literal used in the CREATE and DROP statements below; the two must stay
     * identical.
     */
    public static final String TABLENAME = "STATUS";

    /**
     * Properties of entity Status.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only key property: time is stored in the "_id" column, so its ordinal 0 matches
         * cursor offset 0 and bind index 1.
         */
        public final static Property Time = new Property(0, long.class, "time", true, "_id");
        public final static Property Bleeding = new Property(1, int.class, "bleeding", false, "BLEEDING");
        public final static Property Sex = new Property(2, int.class, "sex", false, "SEX");
        /**
         * Symptoms, Appetite and Notes are the only String properties, and their columns are the
         * only ones declared without NOT NULL, so they alone may hold NULL.
         */
        public final static Property Symptoms = new Property(3, String.class, "symptoms", false, "SYMPTOMS");
        public final static Property Vaginal = new Property(4, int.class, "vaginal", false, "VAGINAL");
        public final static Property Mood = new Property(5, int.class, "mood", false, "MOOD");
        public final static Property Sleep = new Property(6, int.class, "sleep", false, "SLEEP");
        public final static Property Test = new Property(7, int.class, "test", false, "TEST");
        public final static Property Physical = new Property(8, int.class, "physical", false, "PHYSICAL");
        public final static Property Appetite = new Property(9, String.class, "appetite", false, "APPETITE");
        public final static Property Digestion = new Property(10, int.class, "digestion", false, "DIGESTION");
        public final static Property Notes = new Property(11, String.class, "notes", false, "NOTES");
    }


    public StatusDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The DaoSession is handed on to AbstractDao along with the config.
     */
    public StatusDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "STATUS" (...), so
        // calling it on an existing table is harmless; with false SQLite raises an error if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column in SQLite is an alias for the rowid, which is why the row
        // id returned by an insert can serve as the time key.
        db.execSQL("CREATE TABLE " + constraint + "\"STATUS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: time
                "\"BLEEDING\" INTEGER NOT NULL ," + // 1: bleeding
                "\"SEX\" INTEGER NOT NULL ," + // 2: sex
                "\"SYMPTOMS\" TEXT," + // 3: symptoms
                "\"VAGINAL\" INTEGER NOT NULL ," + // 4: vaginal
                "\"MOOD\" INTEGER NOT NULL ," + // 5: mood
                "\"SLEEP\" INTEGER NOT NULL ," + // 6: sleep
                "\"TEST\" INTEGER NOT NULL ," + // 7: test
                "\"PHYSICAL\" INTEGER NOT NULL ," + // 8: physical
                "\"APPETITE\" TEXT," + // 9: appetite
                "\"DIGESTION\" INTEGER NOT NULL ," + // 10: digestion
                "\"NOTES\" TEXT);"); // 11: notes
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "STATUS"; false makes the drop
        // fail when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STATUS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public final void bindValues(DatabaseStatement stmt, Status entity) {
        // Clearing first matters because null strings below are skipped rather than bound; a
        // reused statement would otherwise keep the previous entity's text in that slot instead of
        // NULL.
        stmt.clearBindings();
        // Bind indices are one-based, so property 0 (time) goes to index 1 and property 11 (notes)
        // to index 12.
        stmt.bindLong(1, entity.getTime());
        stmt.bindLong(2, entity.getBleeding());
        stmt.bindLong(3, entity.getSex());
 
        String symptoms = entity.getSymptoms();
        // When symptoms is null the slot stays cleared and is written as NULL, which the TEXT
        // column allows.
        if (symptoms != null) {
            stmt.bindString(4, symptoms);
        }
        stmt.bindLong(5, entity.getVaginal());
        stmt.bindLong(6, entity.getMood());
        stmt.bindLong(7, entity.getSleep());
        stmt.bindLong(8, entity.getTest());
        stmt.bindLong(9, entity.getPhysical());
 
        String appetite = entity.getAppetite();
        if (appetite != null) {
            stmt.bindString(10, appetite);
        }
        stmt.bindLong(11, entity.getDigestion());
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(12, notes);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Status entity) {
        // Same bindings as the DatabaseStatement overload, for Android's SQLiteStatement; any
        // change to one must be made to the other.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
        stmt.bindLong(2, entity.getBleeding());
        stmt.bindLong(3, entity.getSex());
 
        String symptoms = entity.getSymptoms();
        if (symptoms != null) {
            stmt.bindString(4, symptoms);
        }
        stmt.bindLong(5, entity.getVaginal());
        stmt.bindLong(6, entity.getMood());
        stmt.bindLong(7, entity.getSleep());
        stmt.bindLong(8, entity.getTest());
        stmt.bindLong(9, entity.getPhysical());
 
        String appetite = entity.getAppetite();
        if (appetite != null) {
            stmt.bindString(10, appetite);
        }
        stmt.bindLong(11, entity.getDigestion());
 
        String notes = entity.getNotes();
        if (notes != null) {
            stmt.bindString(12, notes);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the time column read at the row's offset, e.g. offset 0 reads column 0.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Status readEntity(Cursor cursor, int offset) {
        // Offset lets the entity's columns start anywhere in the row: with offset 3, time comes
        // from column 3 and notes from column 14. Only the three TEXT columns are checked with
        // isNull; the int columns are read directly.
        Status entity = new Status( //
            cursor.getLong(offset + 0), // time
            cursor.getInt(offset + 1), // bleeding
            cursor.getInt(offset + 2), // sex
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // symptoms
            cursor.getInt(offset + 4), // vaginal
            cursor.getInt(offset + 5), // mood
            cursor.getInt(offset + 6), // sleep
            cursor.getInt(offset + 7), // test
            cursor.getInt(offset + 8), // physical
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // appetite
            cursor.getInt(offset + 10), // digestion
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // notes
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Status entity, int offset) {
        // Refills an existing instance in place using the same offsets and null handling as the
        // constructor-based readEntity above.
        entity.setTime(cursor.getLong(offset + 0));
        entity.setBleeding(cursor.getInt(offset + 1));
        entity.setSex(cursor.getInt(offset + 2));
        entity.setSymptoms(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVaginal(cursor.getInt(offset + 4));
        entity.setMood(cursor.getInt(offset + 5));
        entity.setSleep(cursor.getInt(offset + 6));
        entity.setTest(cursor.getInt(offset + 7));
        entity.setPhysical(cursor.getInt(offset + 8));
        entity.setAppetite(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDigestion(cursor.getInt(offset + 10));
        entity.setNotes(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    public final Long updateKeyAfterInsert(Status entity, long rowId) {
        // The inserted row id becomes the entity's time, e.g. an insert returning row id 42 leaves
        // getTime() at 42.
        entity.setTime(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Status entity) {
        // A null entity yields a null key; otherwise the primitive time is boxed, so any non-null
        // entity has a non-null key.
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Status entity) {
        // Throws UnsupportedOperationException on every call, whatever the entity holds.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /** @inheritdoc */
    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao treat Status rows as updatable in place.
        return true;
    }
    
}

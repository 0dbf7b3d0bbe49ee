/*
 * Maps Label objects to the LABEL table, keyed by the label text itself rather than a rowid. The
 * label fills slot 1 and column 0; times fills slot 2 and column 1. Because the key comes from the
 * entity, insert does not produce a new key: updateKeyAfterInsert just returns the label, and
 * hasKey reports whether one is set.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LabelDao extends AbstractDao<Label, String> {

    public static final String TABLENAME = "LABEL";

    /**
     * Properties of entity Label.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Label = new Property(0, String.class, "label", true, "LABEL");
        public final static Property Times = new Property(1, int.class, "times", false, "TIMES");
    }


    public LabelDao(DaoConfig config) {
        super(config);
    }
    
    public LabelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // LABEL is TEXT PRIMARY KEY NOT NULL. Inserting a label already stored clashes on the key
        // unless the insert replaces, and a null label is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"LABEL\" (" + //
                "\"LABEL\" TEXT PRIMARY KEY NOT NULL ," + // 0: label
                "\"TIMES\" INTEGER NOT NULL );"); // 1: times
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LABEL\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Label entity) {
        // Needed because the statement is reused: with a null label, slot 1 is skipped and must
        // read as NULL, not as the last label bound.
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
        stmt.bindLong(2, entity.getTimes());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Label entity) {
        stmt.clearBindings();
 
        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(1, label);
        }
        stmt.bindLong(2, entity.getTimes());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read with an isNull check and may come back null, unlike the long keys of
        // EmotionDao and DrinkWaterRecordDao.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Label readEntity(Cursor cursor, int offset) {
        Label entity = new Label( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // label
            cursor.getInt(offset + 1) // times
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Label entity, int offset) {
        entity.setLabel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTimes(cursor.getInt(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    public String getKey(Label entity) {
        if(entity != null) {
            return entity.getLabel();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(Label entity) {
        // Only a null label counts as no key; the check does not look at the database.
        return entity.getLabel() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public final String updateKeyAfterInsert(Label entity, long rowId) {
        // rowId is ignored. For a text primary key the label itself identifies the row, so the
        // entity is left unchanged.
        return entity.getLabel();
    }
}

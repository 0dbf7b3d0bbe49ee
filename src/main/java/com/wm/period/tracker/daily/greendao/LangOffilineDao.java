/*
 * Maps LangOffiline objects to the LANG_OFFILINE table, whose key is the EXPR text in the second
 * column rather than the first. Writes bind time, expr, result and type to slots 1 to 4, and reads
 * take them from the cursor offset in that same order, so readKey looks at offset plus 1. An entry
 * is found by its expr, and insert keeps the expr as the key instead of using the rowid.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class LangOffilineDao extends AbstractDao<LangOffiline, String> {

    public static final String TABLENAME = "LANG_OFFILINE";

    /**
     * Properties of entity LangOffiline.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is TIME, not the key. Expr at ordinal 1 is the key property, so code that
         * assumes the key is the first column would read TIME instead.
         */
        public final static Property Time = new Property(0, long.class, "time", false, "TIME");
        public final static Property Expr = new Property(1, String.class, "expr", true, "EXPR");
        public final static Property Result = new Property(2, String.class, "result", false, "RESULT");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
    }


    public LangOffilineDao(DaoConfig config) {
        super(config);
    }
    
    public LangOffilineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EXPR is TEXT PRIMARY KEY NOT NULL: a second entry with the same expr clashes with the
        // first, and a null expr is rejected. RESULT may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"LANG_OFFILINE\" (" + //
                "\"TIME\" INTEGER NOT NULL ," + // 0: time
                "\"EXPR\" TEXT PRIMARY KEY NOT NULL ," + // 1: expr
                "\"RESULT\" TEXT," + // 2: result
                "\"TYPE\" INTEGER NOT NULL );"); // 3: type
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANG_OFFILINE\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, LangOffiline entity) {
        // Cleared first because the statement is reused: a null expr or result skips its bind and
        // must then read as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
 
        String expr = entity.getExpr();
        if (expr != null) {
            stmt.bindString(2, expr);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(3, result);
        }
        // TIME and TYPE are primitives and always bound; only the two text fields can be left
        // unbound.
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, LangOffiline entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTime());
 
        String expr = entity.getExpr();
        if (expr != null) {
            stmt.bindString(2, expr);
        }
 
        String result = entity.getResult();
        if (result != null) {
            stmt.bindString(3, result);
        }
        stmt.bindLong(4, entity.getType());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Offset plus 1 because EXPR sits after TIME. For example, a cursor row of time 5000, expr
        // "a", result null and type 2 gives the key "a".
        return cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
    }    

    /** @inheritdoc */
    @Override
    public LangOffiline readEntity(Cursor cursor, int offset) {
        // Arguments go in column order time, expr, result, type; a NULL RESULT becomes a null
        // result string.
        LangOffiline entity = new LangOffiline( //
            cursor.getLong(offset + 0), // time
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // expr
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // result
            cursor.getInt(offset + 3) // type
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, LangOffiline entity, int offset) {
        entity.setTime(cursor.getLong(offset + 0));
        entity.setExpr(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setResult(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    public String getKey(LangOffiline entity) {
        if(entity != null) {
            return entity.getExpr();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(LangOffiline entity) {
        // Only a null expr counts as no key; the check does not look at the database.
        return entity.getExpr() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    @Override
    public final String updateKeyAfterInsert(LangOffiline entity, long rowId) {
        // rowId is ignored. The entity's expr already identifies the row, so nothing is written
        // back.
        return entity.getExpr();
    }
}

/*
 * greenDAO mapping between Category entities and the CATEGORY table. The static methods create and
 * drop the table, the bindValues overloads write an entity into an insert or update statement, and
 * the readEntity methods rebuild an entity from a cursor row. Properties ties each field to its
 * column and position. The numbering (0 id, 1 sort, 2 name) must stay in step across the SQL, the
 * bind positions (each one higher) and the cursor offsets.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CategoryDao extends AbstractDao<Category, Long> {

    public static final String TABLENAME = "CATEGORY";

    public CategoryDao(DaoConfig config) {
        super(config);
    }

    public CategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists lets callers avoid an error when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is INTEGER PRIMARY KEY, which in SQLite aliases the rowid, so a row inserted with
        // a null id receives a generated one.
        db.execSQL("CREATE TABLE " + constraint + "\"CATEGORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: categoryId
                "\"CATEGORY_SORT\" INTEGER NOT NULL ," + // 1: categorySort
                "\"CATEGORY_NAME\" TEXT);"); // 2: categoryName
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CATEGORY\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, Category entity) {
        // Clearing first matters because statements are reused. A null id or name then leaves its
        // slot unbound, which SQLite treats as NULL, instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(1, categoryId);
        }
        // The sort value is a primitive int and its column is NOT NULL, so it is always bound.
        stmt.bindLong(2, entity.getCategorySort());

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(3, categoryName);
        }
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, Category entity) {
        // Same binding as the overload above, for the raw Android statement type.
        stmt.clearBindings();

        Long categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(1, categoryId);
        }
        stmt.bindLong(2, entity.getCategorySort());

        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(3, categoryName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so the same reader works when
        // the cursor carries other columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Category readEntity(Cursor cursor, int offset) {
        // The nullable id and name are null-checked, while the sort value is read directly because
        // its column forbids NULL.
        Category entity = new Category(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // categoryId
                cursor.getInt(offset + 1), // categorySort
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // categoryName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Category entity, int offset) {
        // Refreshes an existing instance in place instead of allocating a new one.
        entity.setCategoryId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategorySort(cursor.getInt(offset + 1));
        entity.setCategoryName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    public final Long updateKeyAfterInsert(Category entity, long rowId) {
        // Writes the SQLite row id back into the entity, so an entity inserted without an id holds
        // its generated key afterwards.
        entity.setCategoryId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Category entity) {
        if (entity != null) {
            return entity.getCategoryId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Category entity) {
        // A null id marks an entity that has not been stored yet.
        return entity.getCategoryId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity.
        return true;
    }

    /**
     * Properties of entity Category.
     */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, field name, primary-key flag and column name. The
         * ordinal matches the cursor offset used in readEntity.
         */
        public final static Property CategoryId = new Property(0, Long.class, "categoryId", true, "_id");
        public final static Property CategorySort = new Property(1, int.class, "categorySort", false, "CATEGORY_SORT");
        public final static Property CategoryName = new Property(2, String.class, "categoryName", false, "CATEGORY_NAME");
    }

}

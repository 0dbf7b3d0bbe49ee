/*
 * Maps Topic objects to rows of the SQLite table TOPIC through greenDAO's AbstractDao. Several
 * places follow one 20-column order: the Properties ordinals, the column list in createTable, the
 * 1-based bind indices in both bindValues overloads, and the cursor offsets in both readEntity
 * overloads. A column that is added or moved has to change in every one of them. Writes go through
 * bindValues, which clears the statement and leaves null strings unbound. Reads go through
 * readEntity, which turns the columns starting at a given offset into a new or an existing Topic.
 */
package com.wm.period.tracker.daily.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;

/**
 * DAO for table "TOPIC".
 */
public class TopicDao extends AbstractDao<Topic, Long> {

    /**
     * Table name for this DAO; it has to agree with the quoted name used in createTable and
     * dropTable.
     */
    public static final String TABLENAME = "TOPIC";

    /**
     * Properties of entity Topic.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, entity field name, primary-key flag and
         * column name; the ordinal is the column's position in createTable and its offset in
         * readEntity, and one less than its bind index, so Title has ordinal 2 and bind index 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CategoryId = new Property(1, long.class, "categoryId", false, "CATEGORY_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Author = new Property(3, String.class, "author", false, "AUTHOR");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        /**
         * Boolean properties such as this one are stored in INTEGER columns holding 0 or 1.
         */
        public final static Property IsNew = new Property(5, boolean.class, "isNew", false, "IS_NEW");
        public final static Property UnlockType = new Property(6, int.class, "unlockType", false, "UNLOCK_TYPE");
        public final static Property Sort = new Property(7, int.class, "sort", false, "SORT");
        public final static Property Label = new Property(8, String.class, "label", false, "LABEL");
        public final static Property VideoUrl = new Property(9, String.class, "videoUrl", false, "VIDEO_URL");
        public final static Property ArticleUrl = new Property(10, String.class, "articleUrl", false, "ARTICLE_URL");
        public final static Property BackgroundUrl = new Property(11, String.class, "BackgroundUrl", false, "BACKGROUND_URL");
        public final static Property CoverUrl = new Property(12, String.class, "coverUrl", false, "COVER_URL");
        public final static Property LocalUrl = new Property(13, String.class, "localUrl", false, "LOCAL_URL");
        public final static Property HasUnlock = new Property(14, boolean.class, "hasUnlock", false, "HAS_UNLOCK");
        public final static Property Article = new Property(15, String.class, "article", false, "ARTICLE");
        public final static Property IsLoop = new Property(16, boolean.class, "isLoop", false, "IS_LOOP");
        public final static Property HasRead = new Property(17, boolean.class, "hasRead", false, "HAS_READ");
        public final static Property Type = new Property(18, int.class, "type", false, "TYPE");
        public final static Property IsLove = new Property(19, int.class, "isLove", false, "IS_LOVE");
    }


    /**
     * Builds the DAO from a table configuration alone; the second constructor also hands a
     * DaoSession to AbstractDao.
     */
    public TopicDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    public TopicDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TOPIC" and does
        // nothing when the table already exists; with false SQLite reports an error in that case.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without NOT NULL, so it aliases the SQLite row id and a NULL
        // on insert gets a new id; primitive fields get NOT NULL columns while String fields may
        // hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 1: categoryId
                "\"TITLE\" TEXT," + // 2: title
                "\"AUTHOR\" TEXT," + // 3: author
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"IS_NEW\" INTEGER NOT NULL ," + // 5: isNew
                "\"UNLOCK_TYPE\" INTEGER NOT NULL ," + // 6: unlockType
                "\"SORT\" INTEGER NOT NULL ," + // 7: sort
                "\"LABEL\" TEXT," + // 8: label
                "\"VIDEO_URL\" TEXT," + // 9: videoUrl
                "\"ARTICLE_URL\" TEXT," + // 10: articleUrl
                "\"BACKGROUND_URL\" TEXT," + // 11: BackgroundUrl
                "\"COVER_URL\" TEXT," + // 12: coverUrl
                "\"LOCAL_URL\" TEXT," + // 13: localUrl
                "\"HAS_UNLOCK\" INTEGER NOT NULL ," + // 14: hasUnlock
                "\"ARTICLE\" TEXT," + // 15: article
                "\"IS_LOOP\" INTEGER NOT NULL ," + // 16: isLoop
                "\"HAS_READ\" INTEGER NOT NULL ," + // 17: hasRead
                "\"TYPE\" INTEGER NOT NULL ," + // 18: type
                "\"IS_LOVE\" INTEGER NOT NULL );"); // 19: isLove
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite report an error;
        // with true it is a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC\"";
        db.execSQL(sql);
    }

    /**
     * Returns null for a null entity, and otherwise the id, which is itself null for a Topic not
     * yet inserted.
     */
    @Override
    public Long getKey(Topic entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey this dereferences the entity directly, so it must not be null; a Topic counts
     * as keyed once its id is set.
     */
    @Override
    public boolean hasKey(Topic entity) {
        return entity.getId() != null;
    }

    /**
     * The key is the first column of the block at offset; a NULL there reads as a null Long, not
     * 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public final Long updateKeyAfterInsert(Topic entity, long rowId) {
        // rowId is the row id SQLite gave the new row, which for this table is the _id value;
        // storing it lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Fills a statement whose parameters follow the column order; bind index n takes the property
     * with ordinal n-1.
     */
    @Override
    public final void bindValues(DatabaseStatement stmt, Topic entity) {
        // clearBindings sets every parameter to NULL, so a null field skipped below binds NULL
        // instead of a value left from an earlier use of the same statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so on insert SQLite assigns a new row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(2, entity.getCategoryId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        // true binds 1 and false binds 0; for example isNew true puts 1 into IS_NEW, parameter 6.
        stmt.bindLong(6, entity.getIsNew() ? 1L : 0L);
        stmt.bindLong(7, entity.getUnlockType());
        stmt.bindLong(8, entity.getSort());

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(9, label);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(10, videoUrl);
        }

        String articleUrl = entity.getArticleUrl();
        if (articleUrl != null) {
            stmt.bindString(11, articleUrl);
        }

        String BackgroundUrl = entity.getBackgroundUrl();
        if (BackgroundUrl != null) {
            stmt.bindString(12, BackgroundUrl);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(13, coverUrl);
        }

        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(14, localUrl);
        }
        stmt.bindLong(15, entity.getHasUnlock() ? 1L : 0L);

        String article = entity.getArticle();
        if (article != null) {
            stmt.bindString(16, article);
        }
        stmt.bindLong(17, entity.getIsLoop() ? 1L : 0L);
        stmt.bindLong(18, entity.getHasRead() ? 1L : 0L);
        stmt.bindLong(19, entity.getType());
        // isLove is an int, not a boolean, so its value is stored as it is and read back with
        // getInt.
        stmt.bindLong(20, entity.getIsLove());
    }

    /**
     * Builds a new Topic from the columns starting at offset, passed to the constructor in column
     * order, so that constructor's parameter order has to match; with offset 0 the title is column
     * 2, with offset 5 it is column 7.
     */
    @Override
    public Topic readEntity(Cursor cursor, int offset) {
        // Nullable text columns are checked with isNull so NULL becomes null; boolean columns are
        // read with getShort, where any nonzero value such as 1 or 2 becomes true.
        Topic entity = new Topic( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // categoryId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // author
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
                cursor.getShort(offset + 5) != 0, // isNew
                cursor.getInt(offset + 6), // unlockType
                cursor.getInt(offset + 7), // sort
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // label
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // videoUrl
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // articleUrl
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // BackgroundUrl
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // coverUrl
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // localUrl
                cursor.getShort(offset + 14) != 0, // hasUnlock
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // article
                cursor.getShort(offset + 16) != 0, // isLoop
                cursor.getShort(offset + 17) != 0, // hasRead
                cursor.getInt(offset + 18),// type
                cursor.getInt(offset + 19)// isLove
        );
        return entity;
    }

    /**
     * Uses the same column mapping as the other readEntity, but writes into an existing Topic
     * through its setters, overwriting every field including the id.
     */
    @Override
    public void readEntity(Cursor cursor, Topic entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuthor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Only a stored 0 gives false here; every other value reads as true.
        entity.setIsNew(cursor.getShort(offset + 5) != 0);
        entity.setUnlockType(cursor.getInt(offset + 6));
        entity.setSort(cursor.getInt(offset + 7));
        entity.setLabel(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVideoUrl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setArticleUrl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setBackgroundUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCoverUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setLocalUrl(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setHasUnlock(cursor.getShort(offset + 14) != 0);
        entity.setArticle(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIsLoop(cursor.getShort(offset + 16) != 0);
        entity.setHasRead(cursor.getShort(offset + 17) != 0);
        entity.setType(cursor.getInt(offset + 18));
        entity.setIsLove(cursor.getInt(offset + 19));
    }

    /**
     * Binds exactly as the DatabaseStatement overload, for Android's SQLiteStatement; a change to
     * one has to be made in the other.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Topic entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCategoryId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(4, author);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }
        stmt.bindLong(6, entity.getIsNew() ? 1L : 0L);
        stmt.bindLong(7, entity.getUnlockType());
        stmt.bindLong(8, entity.getSort());

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(9, label);
        }

        String videoUrl = entity.getVideoUrl();
        if (videoUrl != null) {
            stmt.bindString(10, videoUrl);
        }

        String articleUrl = entity.getArticleUrl();
        if (articleUrl != null) {
            stmt.bindString(11, articleUrl);
        }

        String BackgroundUrl = entity.getBackgroundUrl();
        if (BackgroundUrl != null) {
            stmt.bindString(12, BackgroundUrl);
        }

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(13, coverUrl);
        }

        String localUrl = entity.getLocalUrl();
        if (localUrl != null) {
            stmt.bindString(14, localUrl);
        }
        stmt.bindLong(15, entity.getHasUnlock() ? 1L : 0L);

        String article = entity.getArticle();
        if (article != null) {
            stmt.bindString(16, article);
        }
        stmt.bindLong(17, entity.getIsLoop() ? 1L : 0L);
        stmt.bindLong(18, entity.getHasRead() ? 1L : 0L);
        stmt.bindLong(19, entity.getType());
        stmt.bindLong(20, entity.getIsLove());
    }

    /**
     * Returning true lets AbstractDao run update operations on Topic entities.
     */
    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

}

/*
 * Maps CollBookBean objects to the 21 columns of COLL_BOOK_BEAN and back for AbstractDao, which
 * runs inserts, updates and queries through these hooks. Unlike the record tables, the key is a
 * primitive long that is always bound, so each row's _id is the id the entity already carries
 * rather than one SQLite picks, and hasKey throws. Properties ordinals 0 to 20 fix the column
 * order used by createTable, by both bindValues overloads at ordinal plus one, and by both
 * readEntity methods at offset plus ordinal, so any column change has to touch all of them.
 * Booleans are stored as 1 or 0 and the float score as REAL.
 */
package com.dalreria.reader.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import app.db.ReaderDaoSession;

import com.dalreria.reader.bean.CollBookBean;

/**
 * DAO for table "COLL_BOOK_BEAN" (written in the form greenDAO's generator gives).
 */
public class CollBookBeanDao extends AbstractDao<CollBookBean, Long> {

    /**
     * Must match the table name written out in createTable and dropTable.
     */
    public static final String TABLENAME = "COLL_BOOK_BEAN";

    /**
     * Properties of entity CollBookBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a primitive long, so an entity always has an id; 0 is stored like any other
         * value.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Author = new Property(1, String.class, "author", false, "AUTHOR");
        public final static Property AuthorId = new Property(2, long.class, "authorId", false, "AUTHOR_ID");
        public final static Property BookCategoryId = new Property(3, long.class, "bookCategoryId", false, "BOOK_CATEGORY_ID");
        public final static Property ChapterLength = new Property(4, int.class, "chapterLength", false, "CHAPTER_LENGTH");
        public final static Property CoverUrl = new Property(5, String.class, "coverUrl", false, "COVER_URL");
        public final static Property Finish = new Property(6, String.class, "finish", false, "FINISH");
        public final static Property Intro = new Property(7, String.class, "intro", false, "INTRO");
        public final static Property Name = new Property(8, String.class, "name", false, "NAME");
        /**
         * float in Java, REAL in SQLite: bound as a double and read back with getFloat, so a value
         * such as 4.5f round-trips exactly.
         */
        public final static Property Score = new Property(9, float.class, "score", false, "SCORE");
        public final static Property AddShelfSource = new Property(10, String.class, "addShelfSource", false, "ADD_SHELF_SOURCE");
        public final static Property ContentProviderCnName = new Property(11, String.class, "contentProviderCnName", false, "CONTENT_PROVIDER_CN_NAME");
        public final static Property ShelfUpdateTime = new Property(12, long.class, "shelfUpdateTime", false, "SHELF_UPDATE_TIME");
        public final static Property ContentUpdateTime = new Property(13, long.class, "contentUpdateTime", false, "CONTENT_UPDATE_TIME");
        public final static Property RecordUpdateTime = new Property(14, long.class, "recordUpdateTime", false, "RECORD_UPDATE_TIME");
        /**
         * onShelf and onRecord are booleans kept in INTEGER columns as 1 or 0.
         */
        public final static Property OnShelf = new Property(15, boolean.class, "onShelf", false, "ON_SHELF");
        public final static Property OnRecord = new Property(16, boolean.class, "onRecord", false, "ON_RECORD");
        public final static Property CurChapterId = new Property(17, long.class, "curChapterId", false, "CUR_CHAPTER_ID");
        public final static Property CurChapterOffset = new Property(18, long.class, "curChapterOffset", false, "CUR_CHAPTER_OFFSET");
        public final static Property CurChapterSerial = new Property(19, int.class, "curChapterSerial", false, "CUR_CHAPTER_SERIAL");
        public final static Property LastChapterTitle = new Property(20, String.class, "lastChapterTitle", false, "LAST_CHAPTER_TITLE");
    }


    public CollBookBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the session as well as the config; both are only passed on to AbstractDao.
     */
    public CollBookBeanDao(DaoConfig config, ReaderDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS ..., so the call does
        // nothing against an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY NOT NULL without AUTOINCREMENT because ids come from the
        // entity; a plain insert of an id already in the table violates the primary key. The eight
        // TEXT columns accept NULL, and every numeric and boolean column is NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"COLL_BOOK_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"AUTHOR\" TEXT," + // 1: author
                "\"AUTHOR_ID\" INTEGER NOT NULL ," + // 2: authorId
                "\"BOOK_CATEGORY_ID\" INTEGER NOT NULL ," + // 3: bookCategoryId
                "\"CHAPTER_LENGTH\" INTEGER NOT NULL ," + // 4: chapterLength
                "\"COVER_URL\" TEXT," + // 5: coverUrl
                "\"FINISH\" TEXT," + // 6: finish
                "\"INTRO\" TEXT," + // 7: intro
                "\"NAME\" TEXT," + // 8: name
                "\"SCORE\" REAL NOT NULL ," + // 9: score
                "\"ADD_SHELF_SOURCE\" TEXT," + // 10: addShelfSource
                "\"CONTENT_PROVIDER_CN_NAME\" TEXT," + // 11: contentProviderCnName
                "\"SHELF_UPDATE_TIME\" INTEGER NOT NULL ," + // 12: shelfUpdateTime
                "\"CONTENT_UPDATE_TIME\" INTEGER NOT NULL ," + // 13: contentUpdateTime
                "\"RECORD_UPDATE_TIME\" INTEGER NOT NULL ," + // 14: recordUpdateTime
                "\"ON_SHELF\" INTEGER NOT NULL ," + // 15: onShelf
                "\"ON_RECORD\" INTEGER NOT NULL ," + // 16: onRecord
                "\"CUR_CHAPTER_ID\" INTEGER NOT NULL ," + // 17: curChapterId
                "\"CUR_CHAPTER_OFFSET\" INTEGER NOT NULL ," + // 18: curChapterOffset
                "\"CUR_CHAPTER_SERIAL\" INTEGER NOT NULL ," + // 19: curChapterSerial
                "\"LAST_CHAPTER_TITLE\" TEXT);"); // 20: lastChapterTitle
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true the statement becomes DROP TABLE IF EXISTS "COLL_BOOK_BEAN", so
        // dropping a missing table does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLL_BOOK_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CollBookBean entity) {
        // Clearing first resets every parameter to NULL, so the text fields skipped below when
        // null store NULL rather than the previous entity's values on this reused statement.
        stmt.clearBindings();
        // The id is always bound, never left NULL, so the row takes the entity's own id; a
        // CollBookBean built with id 0 is stored under _id 0.
        stmt.bindLong(1, entity.getId());

        String author = entity.getAuthor();
        // Each nullable String is bound only when present; otherwise its parameter stays NULL from
        // clearBindings and the column stores NULL.
        if (author != null) {
            stmt.bindString(2, author);
        }
        stmt.bindLong(3, entity.getAuthorId());
        stmt.bindLong(4, entity.getBookCategoryId());
        // chapterLength is an int widened to long for binding; readEntity narrows it back with
        // getInt.
        stmt.bindLong(5, entity.getChapterLength());

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }

        String finish = entity.getFinish();
        if (finish != null) {
            stmt.bindString(7, finish);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(8, intro);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
        // Parameter 10 holds the score, the only REAL column; widening the float to double loses
        // nothing.
        stmt.bindDouble(10, entity.getScore());

        String addShelfSource = entity.getAddShelfSource();
        if (addShelfSource != null) {
            stmt.bindString(11, addShelfSource);
        }

        String contentProviderCnName = entity.getContentProviderCnName();
        if (contentProviderCnName != null) {
            stmt.bindString(12, contentProviderCnName);
        }
        stmt.bindLong(13, entity.getShelfUpdateTime());
        stmt.bindLong(14, entity.getContentUpdateTime());
        stmt.bindLong(15, entity.getRecordUpdateTime());
        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(16, entity.getOnShelf() ? 1L: 0L);
        stmt.bindLong(17, entity.getOnRecord() ? 1L: 0L);
        // The chapter position follows as parameters 18 to 20, with curChapterSerial an int
        // widened to long.
        stmt.bindLong(18, entity.getCurChapterId());
        stmt.bindLong(19, entity.getCurChapterOffset());
        stmt.bindLong(20, entity.getCurChapterSerial());

        String lastChapterTitle = entity.getLastChapterTitle();
        if (lastChapterTitle != null) {
            // lastChapterTitle, ordinal 20, is the last column and binds to parameter 21.
            stmt.bindString(21, lastChapterTitle);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CollBookBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; the two must stay
        // identical in parameter order and null handling.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(2, author);
        }
        stmt.bindLong(3, entity.getAuthorId());
        stmt.bindLong(4, entity.getBookCategoryId());
        stmt.bindLong(5, entity.getChapterLength());

        String coverUrl = entity.getCoverUrl();
        if (coverUrl != null) {
            stmt.bindString(6, coverUrl);
        }

        String finish = entity.getFinish();
        if (finish != null) {
            stmt.bindString(7, finish);
        }

        String intro = entity.getIntro();
        if (intro != null) {
            stmt.bindString(8, intro);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
        stmt.bindDouble(10, entity.getScore());

        String addShelfSource = entity.getAddShelfSource();
        if (addShelfSource != null) {
            stmt.bindString(11, addShelfSource);
        }

        String contentProviderCnName = entity.getContentProviderCnName();
        if (contentProviderCnName != null) {
            stmt.bindString(12, contentProviderCnName);
        }
        stmt.bindLong(13, entity.getShelfUpdateTime());
        stmt.bindLong(14, entity.getContentUpdateTime());
        stmt.bindLong(15, entity.getRecordUpdateTime());
        stmt.bindLong(16, entity.getOnShelf() ? 1L: 0L);
        stmt.bindLong(17, entity.getOnRecord() ? 1L: 0L);
        stmt.bindLong(18, entity.getCurChapterId());
        stmt.bindLong(19, entity.getCurChapterOffset());
        stmt.bindLong(20, entity.getCurChapterSerial());

        String lastChapterTitle = entity.getLastChapterTitle();
        if (lastChapterTitle != null) {
            stmt.bindString(21, lastChapterTitle);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key as a primitive with no null check, since _id is NOT NULL; offset + 0 is
        // this entity's first column in the cursor row.
        return cursor.getLong(offset + 0);
    }

    @Override
    public CollBookBean readEntity(Cursor cursor, int offset) {
        // Builds the entity from 21 columns at offset + 0 to offset + 20, in the exact parameter
        // order of the CollBookBean constructor. Only the eight text columns are null-checked,
        // score is read with getFloat, and onShelf and onRecord (offsets 15 and 16) become true
        // for any non-zero value.
        CollBookBean entity = new CollBookBean( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // author
            cursor.getLong(offset + 2), // authorId
            cursor.getLong(offset + 3), // bookCategoryId
            cursor.getInt(offset + 4), // chapterLength
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // coverUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // finish
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // intro
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.getFloat(offset + 9), // score
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // addShelfSource
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // contentProviderCnName
            cursor.getLong(offset + 12), // shelfUpdateTime
            cursor.getLong(offset + 13), // contentUpdateTime
            cursor.getLong(offset + 14), // recordUpdateTime
            cursor.getShort(offset + 15) != 0, // onShelf
            cursor.getShort(offset + 16) != 0, // onRecord
            cursor.getLong(offset + 17), // curChapterId
            cursor.getLong(offset + 18), // curChapterOffset
            cursor.getInt(offset + 19), // curChapterSerial
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20) // lastChapterTitle
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CollBookBean entity, int offset) {
        // Fills an existing entity in place with the same column layout as the constructor form
        // above, so both must change together.
        entity.setId(cursor.getLong(offset + 0));
        entity.setAuthor(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAuthorId(cursor.getLong(offset + 2));
        entity.setBookCategoryId(cursor.getLong(offset + 3));
        entity.setChapterLength(cursor.getInt(offset + 4));
        entity.setCoverUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFinish(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIntro(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Reads the REAL column back as a float, undoing the widening done in bindValues.
        entity.setScore(cursor.getFloat(offset + 9));
        entity.setAddShelfSource(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentProviderCnName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setShelfUpdateTime(cursor.getLong(offset + 12));
        entity.setContentUpdateTime(cursor.getLong(offset + 13));
        entity.setRecordUpdateTime(cursor.getLong(offset + 14));
        // Any non-zero stored value becomes true, matching the 1 or 0 written by bindValues.
        entity.setOnShelf(cursor.getShort(offset + 15) != 0);
        entity.setOnRecord(cursor.getShort(offset + 16) != 0);
        entity.setCurChapterId(cursor.getLong(offset + 17));
        entity.setCurChapterOffset(cursor.getLong(offset + 18));
        entity.setCurChapterSerial(cursor.getInt(offset + 19));
        entity.setLastChapterTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
     }

    @Override
    protected final Long updateKeyAfterInsert(CollBookBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the _id value, so this writes back the same id
        // that was bound, e.g. inserting id 42 returns row 42 and sets id 42 again.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CollBookBean entity) {
        // Returns the primitive id boxed as a Long; the result is null only when the entity itself
        // is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CollBookBean entity) {
        // Every call throws: with a primitive id each entity always has a key value, so there is
        // no keyless state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on rows of this table by their id.
        return true;
    }

}

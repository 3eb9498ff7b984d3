/*
 * Maps BookRecordBean objects to rows of the BOOK_RECORD_BEAN table and back for the AbstractDao
 * base class, which runs every insert, update, query and delete through the hooks below.
 * Properties fixes each field's 0-based column position. createTable builds the columns in that
 * same order, bindValues writes each field to statement parameter position plus one, and both
 * readEntity methods read cursor column position plus the caller's offset. The key is a nullable
 * Long, so a new record can be inserted without an id and take the one SQLite assigns. Changing a
 * column means updating all four places together.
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

import com.dalreria.reader.bean.BookRecordBean;

/**
 * DAO for table "BOOK_RECORD_BEAN" (written in the form greenDAO's generator gives).
 */
public class BookRecordBeanDao extends AbstractDao<BookRecordBean, Long> {

    /**
     * Must match the table name that createTable and dropTable spell out themselves instead of
     * using this constant.
     */
    public static final String TABLENAME = "BOOK_RECORD_BEAN";

    /**
     * Properties of entity BookRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals are the cursor offsets used by readEntity and, plus one, the bind indexes
         * used by bindValues, so reordering these breaks both.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, long.class, "bookId", false, "BOOK_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property CurChapterId = new Property(3, long.class, "curChapterId", false, "CUR_CHAPTER_ID");
        public final static Property CurChapterOffset = new Property(4, long.class, "curChapterOffset", false, "CUR_CHAPTER_OFFSET");
        public final static Property CurChapterSerial = new Property(5, int.class, "curChapterSerial", false, "CUR_CHAPTER_SERIAL");
        public final static Property ClientUpdateTime = new Property(6, long.class, "clientUpdateTime", false, "CLIENT_UPDATE_TIME");
    }


    public BookRecordBeanDao(DaoConfig config) {
        super(config);
    }

    /**
     * Takes the session as well as the config; both are only passed on to AbstractDao.
     */
    public BookRecordBeanDao(DaoConfig config, ReaderDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "BOOK_RECORD_BEAN"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT makes SQLite hand out ids above any used before, so the id of a deleted
        // record is not given out again; TYPE is the only column that accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: bookId
                "\"TYPE\" TEXT," + // 2: type
                "\"CUR_CHAPTER_ID\" INTEGER NOT NULL ," + // 3: curChapterId
                "\"CUR_CHAPTER_OFFSET\" INTEGER NOT NULL ," + // 4: curChapterOffset
                "\"CUR_CHAPTER_SERIAL\" INTEGER NOT NULL ," + // 5: curChapterSerial
                "\"CLIENT_UPDATE_TIME\" INTEGER NOT NULL );"); // 6: clientUpdateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookRecordBean entity) {
        // Statements are reused from entity to entity, so clearing first resets every parameter to
        // NULL; the binds skipped below for a null id or type then store NULL instead of the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id NULL, which makes SQLite assign the next key; updateKeyAfterInsert
        // then copies that key onto the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Bind indexes are 1-based: the field with Properties ordinal n goes to parameter n + 1,
        // e.g. bookId (ordinal 1) to 2 and type (ordinal 2) to 3.
        stmt.bindLong(2, entity.getBookId());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.getCurChapterId());
        stmt.bindLong(5, entity.getCurChapterOffset());
        // curChapterSerial is an int widened to long for binding; readEntity narrows it back with
        // getInt.
        stmt.bindLong(6, entity.getCurChapterSerial());
        stmt.bindLong(7, entity.getClientUpdateTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookRecordBean entity) {
        // Same binding as the DatabaseStatement overload above, for Android's own statement type;
        // the two must keep identical parameter order and null handling.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getBookId());

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.getCurChapterId());
        stmt.bindLong(5, entity.getCurChapterOffset());
        stmt.bindLong(6, entity.getCurChapterSerial());
        stmt.bindLong(7, entity.getClientUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; a NULL _id yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BookRecordBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset + 0 through offset + 6 in Properties order; only
        // id and type, the two reference-typed fields, are null-checked, while the NOT NULL
        // columns are read straight into primitives.
        BookRecordBean entity = new BookRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.getLong(offset + 3), // curChapterId
            cursor.getLong(offset + 4), // curChapterOffset
            cursor.getInt(offset + 5), // curChapterSerial
            cursor.getLong(offset + 6) // clientUpdateTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookRecordBean entity, int offset) {
        // Fills an existing entity in place with the same column layout as the constructor form
        // above, so the two must change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookId(cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCurChapterId(cursor.getLong(offset + 3));
        entity.setCurChapterOffset(cursor.getLong(offset + 4));
        entity.setCurChapterSerial(cursor.getInt(offset + 5));
        entity.setClientUpdateTime(cursor.getLong(offset + 6));
     }

    @Override
    protected final Long updateKeyAfterInsert(BookRecordBean entity, long rowId) {
        // Called after an insert with the new row id; writing it onto the entity lets later
        // updates and deletes find the row, e.g. a record inserted with a null id that lands in
        // row 17 now has id 17.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookRecordBean entity) {
        // A null entity yields a null key here, whereas hasKey dereferences its argument.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookRecordBean entity) {
        // False for a record built with a null id that has not been inserted yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets the base class run updates on rows of this table.
        return true;
    }

}

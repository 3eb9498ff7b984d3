/*
 * Maps BookChapterBean objects to rows of the BOOK_CHAPTER_BEAN table through greenDAO's
 * AbstractDao. Properties fixes each field's column index and name, createTable and dropTable
 * manage the schema, bindValues writes an entity into a statement, and the readEntity methods
 * rebuild one from a cursor. All of them rely on the same column order (id, bookId, title, serial,
 * l), so adding or moving a column means changing every method together. The key is the entity's
 * own id, bound on every insert.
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

import com.dalreria.reader.bean.BookChapterBean;

/**
 * DAO for table "BOOK_CHAPTER_BEAN" (written in the form greenDAO's generator gives).
 */
public class BookChapterBeanDao extends AbstractDao<BookChapterBean, Long> {

    public static final String TABLENAME = "BOOK_CHAPTER_BEAN";

    /**
     * Properties of entity BookChapterBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 to 4 are the column positions that the cursor offsets below rely on; _id
         * is the primary key column.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property BookId = new Property(1, long.class, "bookId", false, "BOOK_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Serial = new Property(3, int.class, "serial", false, "SERIAL");
        /**
         * Stored as an INTEGER 0 or 1, since SQLite has no boolean type.
         */
        public final static Property L = new Property(4, boolean.class, "l", false, "L");
    }


    public BookChapterBeanDao(DaoConfig config) {
        super(config);
    }

    public BookChapterBeanDao(DaoConfig config, ReaderDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing for an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BOOK_CHAPTER_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"BOOK_ID\" INTEGER NOT NULL ," + // 1: bookId
                "\"TITLE\" TEXT," + // 2: title
                "\"SERIAL\" INTEGER NOT NULL ," + // 3: serial
                "\"L\" INTEGER NOT NULL );"); // 4: l
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BOOK_CHAPTER_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BookChapterBean entity) {
        // Bindings are cleared first because statements are reused. Without this, a null title
        // would keep the previous entity's title in parameter 3 instead of binding NULL.
        stmt.clearBindings();
        // Parameter numbers are 1-based, one above the Properties ordinals.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getBookId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getSerial());
        // true is stored as 1 and false as 0.
        stmt.bindLong(5, entity.getL() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BookChapterBean entity) {
        // Same bindings as the DatabaseStatement overload; the two must stay identical.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getBookId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getSerial());
        stmt.bindLong(5, entity.getL() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.getLong(offset + 0);
    }

    @Override
    public BookChapterBean readEntity(Cursor cursor, int offset) {
        // title is the only nullable column, so it is the only one checked with isNull. l is read
        // as a short, and any non-zero value means true.
        BookChapterBean entity = new BookChapterBean( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // bookId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getInt(offset + 3), // serial
            cursor.getShort(offset + 4) != 0 // l
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BookChapterBean entity, int offset) {
        // Fills an existing entity in place, using the same column order as the constructor call
        // above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setBookId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSerial(cursor.getInt(offset + 3));
        entity.setL(cursor.getShort(offset + 4) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(BookChapterBean entity, long rowId) {
        // For an INTEGER PRIMARY KEY column, SQLite's rowid is the _id value, so this stores back
        // the id that was bound.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BookChapterBean entity) {
        // A null entity gives a null key; otherwise the id is returned as a Long.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BookChapterBean entity) {
        // Every call throws, because a primitive key has no null value that could mark an absent
        // key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run update statements for this entity.
        return true;
    }

}

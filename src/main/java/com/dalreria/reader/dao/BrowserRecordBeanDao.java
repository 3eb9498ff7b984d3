/*
 * Maps BrowserRecordBean objects to rows of BROWSER_RECORD_BEAN and back for AbstractDao, which
 * calls these hooks for every insert, update and query. The Properties ordinals fix the column
 * order, and createTable, both bindValues overloads and both readEntity methods must follow it.
 * The nullable Long key lets a new record be inserted without an id and take the one SQLite
 * assigns, and the boolean favorite flag is kept in an integer column as 1 or 0.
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

import com.dalreria.reader.bean.BrowserRecordBean;

/**
 * DAO for table "BROWSER_RECORD_BEAN" (written in the form greenDAO's generator gives).
 */
public class BrowserRecordBeanDao extends AbstractDao<BrowserRecordBean, Long> {

    /**
     * Must match the table name spelled out in createTable and dropTable.
     */
    public static final String TABLENAME = "BROWSER_RECORD_BEAN";

    /**
     * Properties of entity BrowserRecordBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property UpdateTime = new Property(3, long.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Declared boolean but kept in an INTEGER column; bindValues and readEntity do the
         * conversion.
         */
        public final static Property Favorite = new Property(4, boolean.class, "favorite", false, "FAVORITE");
    }


    public BrowserRecordBeanDao(DaoConfig config) {
        super(config);
    }

    public BrowserRecordBeanDao(DaoConfig config, ReaderDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS ..., so a second call
        // against an existing table does nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TITLE and URL are the only columns that accept NULL; FAVORITE can be NOT NULL because a
        // boolean always binds 1 or 0.
        db.execSQL("CREATE TABLE " + constraint + "\"BROWSER_RECORD_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"UPDATE_TIME\" INTEGER NOT NULL ," + // 3: updateTime
                "\"FAVORITE\" INTEGER NOT NULL );"); // 4: favorite
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BROWSER_RECORD_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BrowserRecordBean entity) {
        // Clearing first resets every parameter to NULL, so a skipped bind for a null field stores
        // NULL rather than a value left from the previous entity on this reused statement.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // A null title or url is not bound, so its column stores NULL and readEntity gives it back
        // as null.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getUpdateTime());
        // true binds 1 and false binds 0.
        stmt.bindLong(5, entity.getFavorite() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BrowserRecordBean entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must keep the
        // same order and null handling.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getUpdateTime());
        stmt.bindLong(5, entity.getFavorite() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity at offset; a NULL _id gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public BrowserRecordBean readEntity(Cursor cursor, int offset) {
        // Constructor arguments are id, title, url, updateTime and favorite, taken from offset + 0
        // to offset + 4; favorite is true for any non-zero stored value, so a stored 1 gives true
        // and 0 gives false.
        BrowserRecordBean entity = new BrowserRecordBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.getLong(offset + 3), // updateTime
            cursor.getShort(offset + 4) != 0 // favorite
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BrowserRecordBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.getLong(offset + 3));
        // Any non-zero value becomes true, matching the 1 or 0 that bindValues writes.
        entity.setFavorite(cursor.getShort(offset + 4) != 0);
     }

    @Override
    protected final Long updateKeyAfterInsert(BrowserRecordBean entity, long rowId) {
        // Copies the database-assigned row id onto the entity after insert, e.g. a record inserted
        // with a null id into row 5 now has id 5.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BrowserRecordBean entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BrowserRecordBean entity) {
        // False only for a record that still has a null id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}

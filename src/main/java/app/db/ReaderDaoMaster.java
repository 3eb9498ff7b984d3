/*
 * Sets up the greenDAO schema for the reader's four entity tables at version 2. The nested helpers
 * pass that version to the database open helper and create every table when a database is first
 * opened. The master wraps an open SQLiteDatabase, registers the four DAO classes into its config
 * map, and builds sessions that share that map.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dalreria.reader.dao.BookChapterBeanDao;
import com.dalreria.reader.dao.BookRecordBeanDao;
import com.dalreria.reader.dao.BrowserRecordBeanDao;
import com.dalreria.reader.dao.CollBookBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ReaderDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 2;

    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            // Passing SCHEMA_VERSION here makes the open helper compare it with the stored version
            // and choose between onCreate and onUpgrade; for example, raising it to 3 on a device
            // holding version 2 leads to an onUpgrade call with 2 and 3.
            super(context, name, factory, ReaderDaoMaster.SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + ReaderDaoMaster.SCHEMA_VERSION);
            // ifNotExists is false, so each create fails if its table already exists; this path is
            // meant only for a database with no stored version.
            CollBookBeanDao.createTable(db, false);
            BookRecordBeanDao.createTable(db, false);
            BookChapterBeanDao.createTable(db, false);
            BrowserRecordBeanDao.createTable(db, false);
        }
    }

    public static class ReaderOpenHelper extends SchemaOpenHelper {
        public ReaderOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
    }

    public ReaderDaoMaster(SQLiteDatabase db) {
        super(new StandardDatabase(db), SCHEMA_VERSION);
        // Each registration adds a DaoConfig to daoConfigMap, and both newSession methods read
        // that map, so a DAO left out here has no config in any session.
        registerDaoClass(CollBookBeanDao.class);
        registerDaoClass(BookRecordBeanDao.class);
        registerDaoClass(BookChapterBeanDao.class);
        registerDaoClass(BrowserRecordBeanDao.class);
    }

    @Override
    public AbstractDaoSession newSession() {
        // Sessions made without an explicit type use a session-wide identity scope.
        return new ReaderDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public AbstractDaoSession newSession(IdentityScopeType type) {
        return new ReaderDaoSession(db, type, daoConfigMap);
    }
}

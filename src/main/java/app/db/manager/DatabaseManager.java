/*
 * Holds one process-wide "SWReader" database, opened through the migrating helper, together with
 * its greenDAO master and a default session, all created on first access.
 */
package app.db.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalreria.android.core.config.AppConfig;

import app.db.ReaderDaoMaster;
import app.db.ReaderDaoSession;

public class DatabaseManager {
    public static volatile DatabaseManager manager;
    public SQLiteDatabase db;
    public ReaderDaoMaster mDaoMaster;
    public ReaderDaoSession daoSession;

    public DatabaseManager() {
        Context context = AppConfig.getContext();
        // Opening the writable database here runs table creation for a new file, or the migration
        // when the stored schema version is older.
        MigrationOpenHelper migrationOpenHelper = new MigrationOpenHelper(context, "SWReader", null);
        SQLiteDatabase writableDatabase = migrationOpenHelper.getWritableDatabase();
        this.db = writableDatabase;
        this.mDaoMaster = new ReaderDaoMaster(writableDatabase);
        this.daoSession = (ReaderDaoSession) this.mDaoMaster.newSession();
    }

    public static DatabaseManager getInstance() {
        // Double-checked locking: the volatile field lets later callers skip the lock, and the
        // second check stops two threads that both saw null from building two managers.
        if (manager == null) {
            synchronized (DatabaseManager.class) {
                if (manager == null) {
                    manager = new DatabaseManager();
                }
            }
        }
        return manager;
    }
}

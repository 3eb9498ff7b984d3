/*
 * Migrates the reader database by copying each of four tables into a temporary backup, dropping
 * and recreating all four from the current DAO definitions, then inserting back only the columns
 * that the backup and the new table share. The two loops are linked by the table name plus
 * "_TEMP". The drop-and-create step between them must run only after every backup has been made.
 * At the end, a flag is written to the "sp_book" preferences to mark that an upgrade ran.
 */
package app.db.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.dalreria.reader.dao.BookChapterBeanDao;
import com.dalreria.reader.dao.BookRecordBeanDao;
import com.dalreria.reader.dao.BrowserRecordBeanDao;
import com.dalreria.reader.dao.CollBookBeanDao;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import app.db.ReaderDaoMaster.ReaderOpenHelper;
import app.db.migration.TableMigration;
import util.AppUtils;

public class MigrationOpenHelper extends ReaderOpenHelper {
    public MigrationOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    // Backs up the existing tables, recreates the schema and copies the matching columns back.
    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
        // The ifNotExists and ifExists flags are passed straight to each DAO's static create and
        // drop methods.
        TableMigration.RecreateTablesListener listener = new TableMigration.RecreateTablesListener() {
            @Override
            public void createAllTables(Database database, boolean ifNotExists) {
                CollBookBeanDao.createTable(database, ifNotExists);
                BookRecordBeanDao.createTable(database, ifNotExists);
                BookChapterBeanDao.createTable(database, ifNotExists);
                BrowserRecordBeanDao.createTable(database, ifNotExists);
            }

            @Override
            public void dropAllTables(Database database, boolean ifExists) {
                CollBookBeanDao.dropTable(database, ifExists);
                BookRecordBeanDao.dropTable(database, ifExists);
                BookChapterBeanDao.dropTable(database, ifExists);
                BrowserRecordBeanDao.dropTable(database, ifExists);
            }
        };
        // All four tables the listener recreates are backed up and restored. Both loops run over
        // this array.
        Class[] daoClasses = {CollBookBeanDao.class, BookChapterBeanDao.class, BookRecordBeanDao.class, BrowserRecordBeanDao.class};
        // The listener is only weakly held. If it has been cleared, the fallback recreates the
        // classes in daoClasses.
        TableMigration.listenerRef = new WeakReference<>(listener);
        for (int i = 0; i < daoClasses.length; i++) {
            String tempTableName = null;
            // A DaoConfig built from the DAO class supplies the table name, column list and
            // properties without needing a session.
            DaoConfig daoConfig = new DaoConfig(database, daoClasses[i]);
            String tableName = daoConfig.tablename;
            // A table that does not exist yet, such as one added in the new schema, gets no backup
            // and starts empty after recreation.
            if (TableMigration.tableExists(database, false, tableName)) {
                try {
                    tempTableName = daoConfig.tablename.concat("_TEMP");
                    // Any backup left over from an earlier run is dropped first, so the CREATE ...
                    // AS SELECT does not fail on an existing name.
                    database.execSQL("DROP TABLE IF EXISTS " + tempTableName + ";");
                    // A TEMPORARY table is separate from the main table, so dropping the real
                    // tables below leaves this full copy of every row and column in place.
                    database.execSQL("CREATE TEMPORARY TABLE " + tempTableName + " AS SELECT * FROM " + tableName + ";");
                    StringBuilder sb = new StringBuilder();
                    int j = 0;
                    while (true) {
                        String[] allColumns = daoConfig.allColumns;
                        if (j >= allColumns.length) {
                            break;
                        }
                        sb.append(allColumns[j]);
                        sb.append(",");
                        j++;
                    }
                    if (sb.length() > 0) {
                        sb.deleteCharAt(sb.length() - 1);
                    }
                    sb.toString();
                } catch (SQLException e) {
                    // A failed backup is only logged; that table is still dropped and recreated
                    // below, so its rows are not restored.
                    Log.e("MigrationHelper", "【Failed to generate temp table】" + tempTableName, e);
                }
            }
        }
        TableMigration.RecreateTablesListener currentListener = TableMigration.listenerRef.get();
        // Dropping with ifExists true tolerates tables that are absent, while creating with
        // ifNotExists false expects each table to be gone by then.
        if (currentListener != null) {
            currentListener.dropAllTables(database, true);
            currentListener.createAllTables(database, false);
        } else {
            TableMigration.invokeDaoMethod(database, "dropTable", true, daoClasses);
            TableMigration.invokeDaoMethod(database, "createTable", false, daoClasses);
        }
        for (int i = 0; i < daoClasses.length; i++) {
            DaoConfig daoConfig = new DaoConfig(database, daoClasses[i]);
            String tableName = daoConfig.tablename;
            String tempTableName = daoConfig.tablename.concat("_TEMP");
            // Only tables backed up in the first loop have a temp table; every other table stays
            // empty.
            if (TableMigration.tableExists(database, true, tempTableName)) {
                try {
                    List<String> columns = TableMigration.getColumns(database, tempTableName);
                    // A column is kept only when a DAO property's column name also appears in the
                    // backup; for example, backup columns _id, NAME, OLD and properties _id, NAME,
                    // NEW give INSERT ... (_id,NAME) SELECT _id,NAME, and NEW is left at its
                    // column default.
                    ArrayList sharedColumns = new ArrayList(columns.size());
                    int j = 0;
                    while (true) {
                        Property[] properties = daoConfig.properties;
                        if (j >= properties.length) {
                            break;
                        }
                        String columnName = properties[j].columnName;
                        if (columns.contains(columnName)) {
                            sharedColumns.add(columnName);
                        }
                        j++;
                    }
                    // With no shared column the INSERT is skipped, but the backup is still
                    // dropped.
                    if (sharedColumns.size() > 0) {
                        String columnList = TextUtils.join(",", sharedColumns);
                        database.execSQL("INSERT INTO " + tableName + " (" + columnList + ") SELECT " + columnList + " FROM " + tempTableName + ";");
                    }
                    database.execSQL("DROP TABLE " + tempTableName);
                } catch (SQLException e) {
                    // A failed restore is logged and the loop moves on to the next table; if the
                    // INSERT failed, the DROP did not run and the temp table stays until the
                    // connection closes.
                    Log.e("MigrationHelper", "【Failed to restore data from temp table 】" + tempTableName, e);
                }
            }
        }
        // The flag is set even when a backup or restore step failed, because those failures are
        // only logged.
        SharedPreferences prefs = AppUtils.getPrefs("sp_book");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("db_update", true);
        editor.apply();
    }
}

/*
 * Offers three tools: a table-existence test against sqlite_master or sqlite_temp_master, a
 * table's column list, and reflective calls to static DAO table methods. Query failures are logged
 * and come back as false or an empty list rather than exceptions. A caller therefore cannot tell a
 * missing table from an unreadable one. listenerRef is a public static slot that callers set and
 * read.
 */
package app.db.migration;

import android.database.Cursor;
import android.util.Log;

import org.greenrobot.greendao.database.Database;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Helpers for MigrationOpenHelper's back-up / recreate / restore upgrade of the greenDAO tables. */
public class TableMigration {

    private static final String TAG = "TableMigration";

    /** Recreates the tables on upgrade; held weakly, with invokeDaoMethod as the fallback. */
    public static WeakReference<RecreateTablesListener> listenerRef;

    public interface RecreateTablesListener {
        void createAllTables(Database database, boolean ifNotExists);

        void dropAllTables(Database database, boolean ifExists);
    }

    /** Whether a table of that name exists, in the temp schema when isTemp. */
    public static boolean tableExists(Database database, boolean isTemp, String tableName) {
        // A null database, or a null or empty name, answers false without querying.
        if (database == null || tableName == null || tableName.isEmpty()) {
            return false;
        }
        // Only the schema table's name is concatenated, and it is one of two fixed values; the
        // table name is bound as a query argument.
        String master = isTemp ? "sqlite_temp_master" : "sqlite_master";
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = database.rawQuery("SELECT COUNT(*) FROM " + master + " WHERE type = ? AND name = ?",
                    new String[]{"table", tableName});
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } catch (Exception e) {
            Log.e(TAG, "tableExists " + tableName, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // COUNT(*) is at least 1 when a match exists; any failure leaves count at 0, so the answer
        // is false.
        return count > 0;
    }

    /** The column names of a table (empty when it cannot be read). */
    public static List<String> getColumns(Database database, String tableName) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = null;
        try {
            // LIMIT 0 fetches no rows, but the cursor still carries the result's column names. A
            // failing query is logged and yields the empty list.
            cursor = database.rawQuery("SELECT * FROM " + tableName + " LIMIT 0", null);
            if (cursor != null && cursor.getColumnCount() > 0) {
                columns.addAll(Arrays.asList(cursor.getColumnNames()));
            }
        } catch (Exception e) {
            Log.e(TAG, "getColumns " + tableName, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }

    /** Calls the static createTable / dropTable(Database, boolean) of each DAO class. */
    public static void invokeDaoMethod(Database database, String methodName, boolean flag, Class<?>... daoClasses) {
        // A null varargs array makes no calls.
        if (daoClasses == null) {
            return;
        }
        for (Class<?> daoClass : daoClasses) {
            try {
                // Finds a method declared on the class itself with parameters (Database, boolean).
                // For example, methodName "dropTable" with flag true calls dropTable(database,
                // true). The null receiver works only for a static method.
                Method method = daoClass.getDeclaredMethod(methodName, Database.class, boolean.class);
                method.invoke(null, database, flag);
            } catch (Exception e) {
                // Each class fails on its own: a missing method or a thrown exception is logged,
                // and the loop goes on to the next class.
                Log.e(TAG, methodName + " " + daoClass.getName(), e);
            }
        }
    }
}

/*
 * Opens exception.db at schema version 1 and creates the t_exception table that CrashHandler
 * inserts crash rows into.
 */
package app.crash;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ExceptionDbHelper extends SQLiteOpenHelper {
    public ExceptionDbHelper(Context context) {
        super(context, "exception.db", null, 1);
    }

    @Override
    public void onCreate(final SQLiteDatabase database) {
        database.beginTransaction();

        try {
            // errorcount defaults to 0 and extra stays null, since the insert fills only time,
            // message and stacktrace.
            database.execSQL("create table if not exists t_exception(_id integer primary key autoincrement,time varchar(32),message varchar(1024),stacktrace text,errorcount integer default 0,extra text);");
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void onUpgrade(final SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}

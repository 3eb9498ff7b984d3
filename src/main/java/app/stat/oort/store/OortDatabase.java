/*
 * Opens oort.db at schema version 1 and creates its table from OortLogEntity.CREATE_SQL on first
 * open. Holder gives one instance built on the app context. Dao is an inner class, so every call
 * reaches the database through the outer helper. count, delete and insert ignore their Class
 * argument, and query uses it only to cast.
 */
package app.stat.oort.store;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalreria.android.core.config.AppConfig;
import com.dalreria.android.core.stat.oort.model.OortLogEntity;

import java.util.ArrayList;
import java.util.List;

import db.SqlQuery;

/** The Oort log store (oort.db): one table, t_oort_log, reached through dao. */
public class OortDatabase extends SQLiteOpenHelper {

    /**
     * The nested holder is initialized on first access to instance, so the helper is built then,
     * guarded by class initialization.
     */
    public static class Holder {
        public static final OortDatabase instance = new OortDatabase(AppConfig.getContext());
    }

    public final Dao dao = new Dao();

    public OortDatabase(Context context) {
        super(context, "oort.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(OortLogEntity.CREATE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Rows of the entity class's table (OortLogEntity, the only one) in and out. */
    public class Dao {

        public <T> List<T> query(Class<T> type, SqlQuery query) {
            List<T> list = new ArrayList<>();
            // query.sql and query.args go straight to rawQuery, and each row is built by
            // OortLogEntity.fromCursor.
            Cursor cursor = getReadableDatabase().rawQuery(query.sql, query.args);
            try {
                while (cursor.moveToNext()) {
                    // type.cast throws ClassCastException when T cannot hold an OortLogEntity;
                    // String.class is one such type.
                    list.add(type.cast(OortLogEntity.fromCursor(cursor)));
                }
            } finally {
                // The cursor is closed even if building a row throws.
                cursor.close();
            }
            return list;
        }

        public int delete(Class<?> type, String where, String[] args) {
            // where and args pass through unchanged, and a null where deletes every row; the
            // return value is the number of rows removed.
            return getWritableDatabase().delete(OortLogEntity.TABLE, where, args);
        }

        public long count(Class<?> type) {
            return DatabaseUtils.queryNumEntries(getReadableDatabase(), OortLogEntity.TABLE);
        }

        public long insert(Object entity) {
            // Returns the new row id, or -1 if the insert fails; the cast throws for anything but
            // an OortLogEntity.
            return getWritableDatabase().insert(OortLogEntity.TABLE, null, ((OortLogEntity) entity).toValues());
        }
    }
}

/*
 * Owns the tracker's SQLite database, with one table per record type created from the template
 * map, and the steps that turn stored records into packs and send them. Writing goes through
 * insert. Packing reads a session's rows table by table into JSON arrays with fillArrays and
 * queryTerminates, deleting what it reads, so callers must store or send the result or lose it.
 * sendRecord posts one pack to every configured host and judges the replies with
 * ApiEndpoints.codeFor. addCounts and writeCounts turn pack contents into monitor rows.
 */
package lib.tracking.core.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lib.tracking.core.Bootstrap;
import lib.tracking.core.config.HeaderProvider;
import lib.tracking.core.net.ApiEndpoints;
import lib.tracking.core.net.HttpClient;
import lib.tracking.core.util.LogUtils;

/** The tracker's database (tracking.db): sessions, pages, events, packs waiting to be sent, monitor counters. */
public class EventStore {

    /** Most records one pack carries. */
    public static final int PACK_LIMIT = 200;

    /** One scratch record per table, refilled row by row while reading. */
    public static final Map<String, BaseRecord> templates = new HashMap<>();

    static {
        // Keys are the table names, so onCreate creates exactly one table per record type and
        // readers look templates up by table.
        BaseRecord[] records = {new LaunchRecord(), new TerminateRecord(), new PageRecord(), new EventRecord(),
                new EventV3Record(), new EventMiscRecord(), new PackRecord(), new MonitorRecord()};
        for (BaseRecord record : records) {
            templates.put(record.table(), record);
        }
    }

    /** Monitor rows due for upload: older than the cutoff, oldest first, with a limit. */
    public static final String dueMonitorSql = "SELECT * FROM " + MonitorRecord.TABLE
            + " WHERE local_time_ms<? ORDER BY local_time_ms LIMIT ?";
    /** Drops the monitor rows sent, up to the newest time sent. */
    public static final String markSentSql = "DELETE FROM " + MonitorRecord.TABLE + " WHERE local_time_ms<=?";

    /** Writes that failed since the last report (sent as a db_fail monitor count). */
    public static int pendingDbFailures;

    public final SQLiteOpenHelper dbHelper;
    public final HeaderProvider headerProvider;

    public EventStore(Context context, HeaderProvider headerProvider) {
        this.headerProvider = headerProvider;
        this.dbHelper = new SQLiteOpenHelper(context, "tracking.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (BaseRecord record : templates.values()) {
                    // Only the pack table gets the app id, failure count and full-flag columns
                    // that PackRecord reads and writes; every other table shares the generic
                    // layout.
                    String extra = record instanceof PackRecord ? ", app_id TEXT, _fail INTEGER, _full INTEGER" : "";
                    db.execSQL("CREATE TABLE " + record.table() + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                            + "local_time_ms INTEGER, session_id TEXT, _data TEXT" + extra + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insert(BaseRecord record) {
        try {
            // A fresh ContentValues is used per call, and the record's id is left out so SQLite
            // assigns the next _id.
            dbHelper.getWritableDatabase().insert(record.table(), null, record.toValues(new ContentValues()));
        } catch (Exception e) {
            // A failed write is counted instead of thrown, so callers never see the error.
            pendingDbFailures++;
            LogUtils.logError(e);
        }
    }

    /** Sends one pack to every host; true if the reply for its app is 200. */
    public boolean sendRecord(Context context, PackRecord pack) {
        // Ensures the user agent is set before the first request.
        Bootstrap.init();
        String[] hosts = ApiEndpoints.current.hosts;
        String[] responses = new String[hosts.length];
        for (int i = 0; i < hosts.length; i++) {
            // Requests run one after another on the calling thread, each bounded by the client's
            // timeouts, so this blocks and cannot run on the main thread.
            responses[i] = HttpClient.send(context, headerProvider.getHeader(), hosts[i] + "/service/2/app_log/?tt_data=a",
                    Collections.singletonList(pack));
        }
        // If one of two hosts replies success for this app, the result is true even when the other
        // host failed.
        return ApiEndpoints.codeFor(responses, pack.appId) == 200;
    }

    /**
     * The terminates of the launch's session (their pages attached), removed from the store. Empty
     * while the session has not ended.
     */
    public static JSONArray queryTerminates(LaunchRecord launch, TerminateRecord terminate, PageRecord page, SQLiteDatabase db) {
        String[] args = {launch.sessionId};
        JSONArray terminates = new JSONArray();
        Cursor cursor = db.rawQuery("SELECT * FROM terminate WHERE session_id=? ORDER BY _id", args);
        try {
            while (cursor.moveToNext()) {
                terminate.readCursor(cursor);
                terminates.put(terminate.toJson());
            }
        } finally {
            cursor.close();
        }
        // Pages are read and removed only when the session has a terminate, so the pages of a
        // running session stay stored.
        if (terminates.length() > 0) {
            JSONArray pages = new JSONArray();
            cursor = db.rawQuery("SELECT * FROM page WHERE session_id=? ORDER BY _id", args);
            try {
                while (cursor.moveToNext()) {
                    page.readCursor(cursor);
                    pages.put(page.toJson());
                }
            } finally {
                cursor.close();
            }
            try {
                // All pages go on the last terminate; terminates [t1, t2] give t2 a pages array.
                terminates.getJSONObject(terminates.length() - 1).put("pages", pages);
            } catch (Exception e) {
                LogUtils.logError(e);
            }
            // Rows are deleted after reading, so the returned array is their only copy.
            db.execSQL("DELETE FROM terminate WHERE session_id=?", args);
            db.execSQL("DELETE FROM page WHERE session_id=?", args);
        }
        return terminates;
    }

    /**
     * Moves up to PACK_LIMIT records of the session, from the tables of records[index] on, into
     * arrays (null where none) and out of the store. Returns where the next call goes on: the same
     * index while a table may hold more, records.length when all are read.
     */
    public static int fillArrays(BaseRecord[] records, int index, SQLiteDatabase db, String sessionId, JSONArray[] arrays) {
        // Tables that are skipped or empty leave their slot null, which fill then leaves out of
        // the pack.
        Arrays.fill(arrays, null);
        int room = PACK_LIMIT;
        while (index < records.length) {
            BaseRecord record = records[index];
            JSONArray array = new JSONArray();
            long maxId = -1L;
            // The limit shrinks by what earlier tables used; 150 events leave room for 50 rows
            // from the next table.
            Cursor cursor = db.rawQuery("SELECT * FROM " + record.table() + " WHERE session_id=? ORDER BY _id LIMIT " + room,
                    new String[]{sessionId});
            try {
                while (cursor.moveToNext()) {
                    record.readCursor(cursor);
                    array.put(record.toJson());
                    maxId = record.id;
                }
            } finally {
                cursor.close();
            }
            if (array.length() > 0) {
                arrays[index] = array;
                // Deleting up to the last id read removes exactly the rows read, because they were
                // taken in _id order.
                db.execSQL("DELETE FROM " + record.table() + " WHERE session_id=? AND _id<=?",
                        new Object[]{sessionId, maxId});
            }
            room -= array.length();
            // A full pack returns the same index, because the table may hold more rows; a table
            // with 250 rows gives 200 now and the other 50 on the next call.
            if (room <= 0) {
                return index;
            }
            index++;
        }
        return index;
    }

    /** Adds the pack's record counts per kind to counts; its launch only if countLaunch. */
    public static void addCounts(PackRecord pack, HashMap<String, Integer> counts, boolean countLaunch) {
        JSONObject json = pack.toJson();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            JSONArray array = json.optJSONArray(key);
            // Only array entries count, so header and local_time are skipped; launch is skipped
            // unless countLaunch is set.
            if (array == null || ("launch".equals(key) && !countLaunch)) {
                continue;
            }
            Integer count = counts.get(key);
            // Counts add up across packs; 3 events and then 2 give event 5.
            counts.put(key, (count == null ? 0 : count) + array.length());
        }
    }

    /** Stores the counts as monitor rows under state. */
    public static void writeCounts(HashMap<String, Integer> counts, SQLiteDatabase db, String state) {
        // One ContentValues is reused, and toValues clears it for each row.
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Integer> entry : counts.entrySet()) {
            MonitorRecord record = new MonitorRecord(entry.getKey(), state, entry.getValue());
            db.insert(MonitorRecord.TABLE, null, record.toValues(values));
        }
    }
}

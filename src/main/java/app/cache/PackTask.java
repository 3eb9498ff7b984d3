/*
 * Packs finished sessions from the local event database into rows of the pack table once a minute.
 * sendBatch stops early while the header provider's status is zero or no header exists. Otherwise,
 * inside a single transaction, it reads the five newest launch rows, skips the launch of the
 * running session, and writes each other launch's terminates and events into one or more pack
 * rows. It then deletes launch rows across the packed time range and stamps lastRunTime, from
 * which getNextRunTime schedules the next pass.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import lib.tracking.core.config.HeaderProvider;
import lib.tracking.core.store.EventRecord;
import lib.tracking.core.store.EventMiscRecord;
import lib.tracking.core.store.BaseRecord;
import lib.tracking.core.store.EventStore;
import lib.tracking.core.store.EventV3Record;
import lib.tracking.core.store.PackRecord;
import lib.tracking.core.store.PageRecord;
import lib.tracking.core.store.LaunchRecord;
import lib.tracking.core.store.TerminateRecord;
import app.util.JsonUtils;
import lib.tracking.core.util.LogUtils;

public class PackTask extends BaseTask {
    /**
     * Stamped after every pass that reaches the database step, whether it succeeds or fails; the
     * early returns leave it unchanged.
     */
    public long lastRunTime;
    /**
     * A single one-minute interval, matching the 60000 ms added in getNextRunTime.
     */
    public static final long[] INTERVALS = {60000L};
    public final EventStore storage;
    public final HeaderProvider headerProvider;

    public PackTask(Context context, HeaderProvider headerProvider, EventStore eventStore) {
        super(context);
        this.storage = eventStore;
        this.headerProvider = headerProvider;
    }

    @Override
    public final String getName() {
        return "p";
    }

    @Override
    public long getNextRunTime() {
        // Example: a pass finishing at 120000 ms makes the task due again at 180000 ms; before the
        // first stamped pass this is 60000.
        return this.lastRunTime + 60000L;
    }

    @Override
    public final long[] getIntervals() {
        return INTERVALS;
    }

    /**
     * Packs the stored launches of earlier sessions together with their terminates and events
     * into "pack" rows, then deletes the packed launches.
     */
    @Override
    public boolean sendBatch() {
        long currentTimeMillis = System.currentTimeMillis();
        SessionHolder sessionHolder = SessionManager.getCurrentSession();
        if (sessionHolder != null) {
            sessionHolder.touch(currentTimeMillis, 50000L);
        }
        // Returning here skips both packing and the lastRunTime update.
        if (this.headerProvider.getStatus() == 0) {
            return false;
        }
        JSONObject header = this.headerProvider.getHeader();
        if (header == null) {
            LogUtils.logError((Throwable) null);
            return false;
        }
        EventStore eventStore = this.storage;
        if (eventStore == null) {
            throw null;
        }
        // These are shared record instances used as scratch space; readCursor refills
        // sessionInfo for every row.
        LaunchRecord sessionInfo = (LaunchRecord) EventStore.templates.get("launch");
        TerminateRecord terminateRecord = (TerminateRecord) EventStore.templates.get("terminate");
        PageRecord pageRecord = (PageRecord) EventStore.templates.get("page");
        EventV3Record eventV3Record = (EventV3Record) EventStore.templates.get("eventv3");
        EventRecord eventBasicRecord = (EventRecord) EventStore.templates.get("event");
        EventMiscRecord eventMiscRecord = (EventMiscRecord) EventStore.templates.get("event_misc");
        PackRecord packRecord = (PackRecord) EventStore.templates.get("pack");
        ContentValues contentValues = new ContentValues();
        Cursor cursor = null;
        SQLiteDatabase database = null;
        boolean sent;
        try {
            database = eventStore.dbHelper.getWritableDatabase();
            database.beginTransaction();
            // At most five launches are handled per pass, newest first; older ones remain for
            // later passes.
            cursor = database.rawQuery("SELECT * FROM launch ORDER BY local_time_ms DESC LIMIT 5", null);
            // These sentinels survive only when every row is skipped, and in that case they
            // suppress the delete below.
            long maxTime = Long.MIN_VALUE;
            long minTime = Long.MAX_VALUE;
            while (cursor.moveToNext()) {
                sessionInfo.readCursor(cursor);
                // the launch of the running session is left alone
                if (sessionHolder != null && TextUtils.equals(sessionInfo.sessionId, SessionManager.getCurrentSession().sessionId)) {
                    continue;
                }
                JSONObject launchHeader = header;
                // A launch recorded under another app version or version code gets a copy of the
                // header carrying its own values, so the shared header is left as is.
                if (!TextUtils.equals(sessionInfo.appVersion, eventStore.headerProvider.getAppVersion())
                        || sessionInfo.versionCode != eventStore.headerProvider.getVersionCode()) {
                    launchHeader = new JSONObject();
                    JsonUtils.copy(launchHeader, header);
                    launchHeader.put("app_version", sessionInfo.appVersion);
                    launchHeader.put("version_code", sessionInfo.versionCode);
                }
                long launchTime = sessionInfo.localTimeMs;
                minTime = launchTime < minTime ? sessionInfo.localTimeMs : minTime;
                maxTime = sessionInfo.localTimeMs > maxTime ? sessionInfo.localTimeMs : maxTime;
                JSONArray packArray = EventStore.queryTerminates(sessionInfo, terminateRecord, pageRecord, database);
                BaseRecord[] eventRecords = {eventBasicRecord, eventV3Record, eventMiscRecord};
                JSONArray[] eventArrays = new JSONArray[3];
                // The returned index tells where filling stopped; the loop further down keeps
                // calling fillArrays from it until the index reaches 3.
                int next = EventStore.fillArrays(eventRecords, 0, database, sessionInfo.sessionId, eventArrays);
                // When terminates are found, the first pack carries them and omits the launch;
                // when there are none, it carries the launch itself, marked as sent first.
                if (packArray.length() > 0) {
                    packRecord.fill(sessionInfo.localTimeMs, launchHeader, null, terminateRecord, packArray,
                            eventArrays[0], eventArrays[1], eventArrays[2]);
                } else {
                    sessionInfo.launchSent = true;
                    packRecord.fill(sessionInfo.localTimeMs, launchHeader, sessionInfo, null, null,
                            eventArrays[0], eventArrays[1], eventArrays[2]);
                }
                if (LogUtils.enabled) {
                    LogUtils.log(new StringBuilder("packer launch, ").append(packArray.length() <= 0)
                            .append(", sid:").append(sessionInfo.sessionId).toString());
                }
                // The same ContentValues object is handed back in and reused for each insert.
                contentValues = packRecord.toValues(contentValues);
                database.insert("pack", null, contentValues);
                while (next < 3) {
                    next = EventStore.fillArrays(eventRecords, next, database, sessionInfo.sessionId, eventArrays);
                    // Extra pack rows are written only when the latest call yielded at least one
                    // array.
                    if (eventArrays[0] != null || eventArrays[1] != null || eventArrays[2] != null) {
                        packRecord.fill(sessionInfo.localTimeMs, launchHeader, null, null, null,
                                eventArrays[0], eventArrays[1], eventArrays[2]);
                        contentValues = packRecord.toValues(contentValues);
                        database.insert("pack", null, contentValues);
                    }
                }
            }
            // Example: packed launches at 1000 and 4000 ms delete every launch row timed from 1000
            // through 4000 ms inclusive.
            if (minTime != Long.MAX_VALUE && maxTime != Long.MIN_VALUE) {
                database.execSQL("DELETE FROM launch WHERE local_time_ms>=? AND local_time_ms<=?",
                        new String[]{String.valueOf(minTime), String.valueOf(maxTime)});
            }
            // Reached only when no exception occurs; otherwise endTransaction rolls back every
            // insert and the delete together.
            database.setTransactionSuccessful();
            sent = true;
        } catch (Exception e) {
            LogUtils.logError(e);
            sent = false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                try {
                    // A failure while ending the transaction is logged instead of escaping, so the
                    // lastRunTime stamp still happens.
                    database.endTransaction();
                } catch (Exception e) {
                    LogUtils.logError(e);
                }
            }
        }
        this.lastRunTime = System.currentTimeMillis();
        return sent;
    }

    @Override
    public final boolean isBlocking() {
        return false;
    }
}

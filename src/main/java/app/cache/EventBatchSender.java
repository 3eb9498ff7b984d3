/*
 * Moves queued analytics records from the local SQLite store into upload packs and sends them,
 * then records the outcome. On each run, `sendBatch` does four things in order. First, when the
 * check interval has passed, it packs pending event rows for the current launch into "pack" rows.
 * Second, it sends due monitor rows once per day. Third, it reports any pending database failures.
 * Fourth, it posts the two newest packs to every configured host and deletes or retry-marks each
 * pack by its result code. `getNextRunTime` and `getIntervals` share the static interval array,
 * and `lastSendTime` links a fully successful send to the next scheduled run.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.text.util.StringUtils;
import lib.tracking.core.Bootstrap;
import lib.tracking.core.config.HeaderProvider;
import lib.tracking.core.config.TrackerConfig;
import lib.tracking.core.net.ApiEndpoints;
import lib.tracking.core.net.HttpClient;
import lib.tracking.core.store.BaseRecord;
import lib.tracking.core.store.EventMiscRecord;
import lib.tracking.core.store.EventRecord;
import lib.tracking.core.store.EventStore;
import lib.tracking.core.store.EventV3Record;
import lib.tracking.core.store.LaunchRecord;
import lib.tracking.core.store.MonitorRecord;
import lib.tracking.core.store.PackRecord;
import lib.tracking.core.util.LogUtils;
import lib.tracking.core.util.MonitorState;

/**
 * Scheduled task whose `sendBatch` result and `lastSendTime` feed the next run time; `isBlocking`
 * and `getName` return constants.
 */
public class EventBatchSender extends BaseTask {

    /**
     * Static one-element array shared by every instance; `getNextRunTime` overwrites slot 0 and
     * `getIntervals` hands the same array out, so callers see the latest clamped value.
     */
    public static final long[] batchIntervalMs = new long[]{60 * 1000L};
    /**
     * Set only when a send run leaves no queried pack behind; it stays unchanged after a partial
     * failure, so `getNextRunTime` keeps returning a time based on the older value.
     */
    public long lastSendTime;
    public final EventStore eventStore;
    public final TrackerConfig settings;
    public final HeaderProvider headerProvider;
    /**
     * Time of the last packing pass; it gates the packing step in `sendBatch` separately from
     * `lastSendTime`.
     */
    public long lastCheckTime;

    public EventBatchSender(Context context, EventStore eventStore, TrackerConfig settings, HeaderProvider headerProvider) {
        super(context);
        this.eventStore = eventStore;
        this.settings = settings;
        this.headerProvider = headerProvider;
    }

    @Override
    public long getNextRunTime() {
        // Clamps the stored interval into (0, 60000] ms: a stored 90000 becomes 60000, 0 or a
        // negative value becomes 60000, and the 30000 default passes unchanged.
        long batchInterval = settings.prefs.getLong("batch_event_interval", 30 * 1000L);
        if(batchInterval > 60 * 1000L || batchInterval <= 0L){
            batchInterval = 60 * 1000L;
        }
        batchIntervalMs[0] = batchInterval;
        // Absolute wall-clock time of the next run, not a delay.
        return lastSendTime + batchInterval;
    }

    @Override
    public final long[] getIntervals() {
        return batchIntervalMs;
    }

    @Override
    public boolean sendBatch() {
        // Pack pending events into pack rows at most once per batch interval
        if (System.currentTimeMillis() > lastCheckTime + settings.prefs.getLong("batch_event_interval", 30 * 1000L)) {
            JSONObject headers = headerProvider.getFullHeader();
            SessionManager session = TrackerEngine.getSessionManager();
            // Without a session manager, header or current launch, nothing is packed and
            // `lastCheckTime` is left alone, so the next call tries packing again straight away.
            if (session != null && headers != null) {
                LaunchRecord sessionData = session.getCurrentLaunch();
                if (sessionData != null) {
                    EventStore packStore = this.eventStore;
                    boolean hasUI = session.hadUi;
                    if (packStore == null) {
                        throw null;
                    }
                    // Shared template records fetched by table name; they are reused as fill
                    // targets for every pack written here.
                    EventV3Record eventV3Rec = (EventV3Record) EventStore.templates.get("eventv3");
                    EventRecord eventRec = (EventRecord) EventStore.templates.get("event");
                    EventMiscRecord eventMiscRec = (EventMiscRecord) EventStore.templates.get("event_misc");
                    PackRecord packRec = (PackRecord) EventStore.templates.get("pack");
                    ContentValues values = new ContentValues();
                    SQLiteDatabase db = null;
                    try {
                        db = packStore.dbHelper.getWritableDatabase();
                        db.beginTransaction();
                        // The order of this array fixes the slots of `eventRecs`: 0 holds "event",
                        // 1 holds "eventv3" and 2 holds "event_misc", and each `fill` call passes
                        // them in that same order.
                        BaseRecord[] recs = new BaseRecord[]{eventRec, eventV3Rec, eventMiscRec};
                        JSONArray[] eventRecs = new JSONArray[3];
                        int index = EventStore.fillArrays(recs, 0, db, sessionData.sessionId, eventRecs);
                        // The first pack is written if any of the three arrays has entries or if
                        // the launch is unsent while the session had UI; only that first pack
                        // carries the launch record, otherwise null is passed.
                        if (eventRecs[0] != null && eventRecs[0].length() > 0 || (eventRecs[1] != null && eventRecs[1].length() > 0 || (eventRecs[2] != null && eventRecs[2].length() > 0 || !sessionData.launchSent && hasUI))) {
                            packRec.fill(System.currentTimeMillis(), headers, !sessionData.launchSent && hasUI ? sessionData : null, null, null, eventRecs[0], eventRecs[1], eventRecs[2]);
                            values = packRec.toValues(values);
                            db.insert("pack", null, values);
                            if (LogUtils.enabled && !sessionData.launchSent && hasUI) {
                                LogUtils.log("send launch, " + sessionData.sessionId + ", hadUI:" + hasUI);
                            }
                            // Marking the launch sent here keeps the launch record out of every
                            // later pack for this session.
                            sessionData.launchSent = true;
                        }
                        // `fillArrays` is called again from the returned index, and packing
                        // continues while that value is below 3, the number of record kinds in
                        // `recs`.
                        while (index < 3) {
                            index = EventStore.fillArrays(recs, index, db, sessionData.sessionId, eventRecs);
                            // Later chunks become a pack only if slot 0 or slot 1 has entries;
                            // slot 2 is still passed along but cannot trigger a pack on its own.
                            if ((eventRecs[0] != null && eventRecs[0].length() > 0) || (eventRecs[1] != null && eventRecs[1].length() > 0)) {
                                packRec.fill(System.currentTimeMillis(), headers, null, null, null, eventRecs[0], eventRecs[1], eventRecs[2]);
                                values = packRec.toValues(values);
                                db.insert("pack", null, values);
                            }
                        }
                        // Reached only if every insert succeeded; after an exception,
                        // `endTransaction` without this call rolls all inserted packs back.
                        db.setTransactionSuccessful();
                    } catch (Exception ex) {
                        LogUtils.logError(ex);
                    } finally {
                        if (db != null) {
                            try {
                                db.endTransaction();
                            } catch (Exception ex) {
                                LogUtils.logError(ex);
                            }
                        }
                    }
                    // Stamped after the packing attempt whether or not the transaction committed.
                    lastCheckTime = System.currentTimeMillis();
                }
            }
        }
        EventStore queryStore = this.eventStore;
        if (queryStore == null) {
            throw null;
        }
        List<PackRecord> packRecList = new ArrayList<>();
        PackRecord packRec = (PackRecord) EventStore.templates.get("pack");
        Cursor cursor = null;
        try {
            // Reads at most two packs, newest `local_time_ms` first, with ties broken by `_full`
            // descending.
            cursor = queryStore.dbHelper.getWritableDatabase().rawQuery("SELECT * FROM pack ORDER BY local_time_ms DESC,_full DESC LIMIT 2", null);
            while (cursor.moveToNext()) {
                // Each row is read into a fresh copy so that the list entries do not share one
                // mutable record.
                packRec = (PackRecord) packRec.copy();
                packRec.readCursor(cursor);
                packRecList.add(packRec);
            }
        } catch (Throwable throwable) {
            LogUtils.logError(throwable);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        LogUtils.log("queryPack, " + packRecList.size() + ", " + packRecList);
        List<PackRecord> succeededPacks = new ArrayList<>(packRecList.size());
        List<PackRecord> failedPacks = new ArrayList<>(packRecList.size());
        EventStore monitorStore = this.eventStore;
        JSONObject header = headerProvider.getHeader();
        // Monitor rows go out only while fewer than 3 sends have failed, monitoring is enabled and
        // today is not already finished. The day is epoch ms divided by 86400000, so at 172800000
        // ms the day is 2. Nothing in this class lowers `failedCount`.
        boolean canSend = MonitorState.failedCount < 3L
                && System.currentTimeMillis() / 86400000L != MonitorState.lastSendDay
                && MonitorState.enabled;
        LogUtils.log("canSend " + canSend);
        if (canSend) {
            PackRecord pack = (PackRecord) EventStore.templates.get("pack");
            if (monitorStore == null) {
                throw null;
            }
            MonitorRecord monitorRec = (MonitorRecord) EventStore.templates.get(MonitorRecord.TABLE);
            JSONArray monitorArray = new JSONArray();
            // One `EventV3Record` is reused for every row: its data is replaced each time and a
            // `toJson` snapshot goes into `monitorArray`.
            EventV3Record eventV3MonitorRec = new EventV3Record("bav2b_monitor", true, null);
            StringBuilder monitorLog = StringUtils.newBuilder("[");
            SQLiteDatabase monitorDb = null;
            // Tracks the newest `localTimeMs` read; it stays 0 when no row is read, and the code
            // below uses that to choose between sending and finishing the day.
            long maxTs = 0L;
            try {
                monitorDb = monitorStore.dbHelper.getWritableDatabase();
                monitorDb.beginTransaction();
                // The bound values are the cutoff from `MonitorState` and a row limit of "200".
                Cursor monitorCursor = monitorDb.rawQuery(EventStore.dueMonitorSql, new String[]{String.valueOf(MonitorState.getCutoff()), "200"});
                while (monitorCursor.moveToNext()) {
                    monitorRec.readCursor(monitorCursor);
                    JSONObject monitorObj = monitorRec.toJson();
                    eventV3MonitorRec.data = monitorObj.toString();
                    if (TrackerEngine.getSessionManager() != null) {
                        TrackerEngine.getSessionManager().onRecord(eventV3MonitorRec);
                    }
                    if (monitorRec.localTimeMs > maxTs) {
                        maxTs = monitorRec.localTimeMs;
                    }
                    monitorLog.append(monitorObj.toString());
                    monitorLog.append(",");
                    monitorArray.put(eventV3MonitorRec.toJson());
                }
                monitorLog.append("]");
                monitorCursor.close();
                if (LogUtils.enabled) {
                    LogUtils.log("p succ:" + monitorLog.toString());
                }
                pack.fill(System.currentTimeMillis(), header, null, null, null, null, monitorArray, null);
                monitorDb.setTransactionSuccessful();
            } catch (Exception ex) {
                LogUtils.logError(ex);
            } finally {
                if (monitorDb != null) {
                    try {
                        monitorDb.endTransaction();
                    } catch (Exception ex) {
                        LogUtils.logError(ex);
                    }
                }
            }
            // With rows read, the monitor pack is sent. On success, `markSentSql` is run with
            // `maxTs` so that rows up to that time are marked. On failure, `failedCount` grows by
            // one, and reaching 3 stops monitor sends.
            if (maxTs > 0L) {
                boolean success = monitorStore.sendRecord(context, pack);
                if (success) {
                    if (maxTs > 0L) {
                        LogUtils.log("d succ:maxTs =" + maxTs);
                        monitorStore.dbHelper.getWritableDatabase().execSQL(EventStore.markSentSql, new String[]{String.valueOf(maxTs)});
                    }
                } else {
                    if (LogUtils.enabled) {
                        LogUtils.log("s succ:fail");
                    }
                    ++MonitorState.failedCount;
                    LogUtils.log("addFailedCount " + MonitorState.failedCount);
                }
            } else {
                // With no due rows, today's day number is stored, which makes `canSend` false
                // until the day number changes.
                MonitorState.lastSendDay = System.currentTimeMillis() / 86400000L;
                LogUtils.log("setSendFinished " + MonitorState.lastSendDay);
            }
        }
        EventStore failureStore = this.eventStore;
        // The pending count is reported as a single monitor record inside its own pack.
        int failCount = EventStore.pendingDbFailures;
        if (failCount > 0) {
            PackRecord dbFailurePack = new PackRecord();
            int dbFailures = EventStore.pendingDbFailures;
            BaseRecord dbMonitorRec = new MonitorRecord("db_monitor", "db_fail", dbFailures);
            BaseRecord v3DbMonitor = new EventV3Record("bav2b_monitor", true, dbMonitorRec.toJson().toString());
            if (TrackerEngine.getSessionManager() != null) {
                TrackerEngine.getSessionManager().onRecord(v3DbMonitor);
            }
            JSONArray monitorArr = new JSONArray();
            monitorArr.put(v3DbMonitor.toJson());
            dbFailurePack.fill(System.currentTimeMillis(), failureStore.headerProvider.getHeader(), null, null, null, null, monitorArr, null);
            boolean success = failureStore.sendRecord(context, dbFailurePack);
            if (success) {
                // Subtracting the snapshot instead of zeroing the counter keeps any failures
                // counted while the send was running.
                EventStore.pendingDbFailures -= dbFailures;
            }
        }
        JSONObject headerObj = headerProvider.getHeader();
        // One response body slot per host, indexed the same way as `hosts`.
        String[] responseBodies = new String[ApiEndpoints.current.hosts.length];
        Bootstrap.init();
        for (int index = 0; index < ApiEndpoints.current.hosts.length; ++index) {
            // Every host receives the same pack list; each response body is kept for the per-pack
            // code lookup below.
            responseBodies[index] = HttpClient.send(context, headerObj, StringUtils.appendAndBuild(new StringBuilder(), ApiEndpoints.current.hosts[index], "/service/2/app_log/?tt_data=a"), packRecList);
        }
        for (PackRecord pack : packRecList) {
            // Looks up the result code for this pack's `appId` across all response bodies; only
            // 200 counts as success, and any other code is stored in `failCode` for the statistics
            // below.
            int code = ApiEndpoints.codeFor(responseBodies, pack.appId);
            if (code == 200) {
                succeededPacks.add(pack);
            } else {
                pack.failCode = code;
                failedPacks.add(pack);
            }
        }
        if (succeededPacks.size() > 0 || failedPacks.size() > 0) {
            EventStore resultStore = this.eventStore;
            if (resultStore == null) {
                throw null;
            }
            LogUtils.log("setResult, " + succeededPacks + ", " + failedPacks);
            HashMap<String, Integer> successRecords = new HashMap<>();
            HashMap<Integer, HashMap<String, Integer>> errCountMap = new HashMap<>();
            HashMap<String, Integer> expiredRecords = new HashMap<>();
            HashMap<String, Integer> successRetry = new HashMap<>();
            HashMap<String, Integer> retryRecords = new HashMap<>();
            if (succeededPacks.size() > 0) {

                for (int index = 0; index < succeededPacks.size(); ++index) {
                    PackRecord succeeded = succeededPacks.get(index);
                    // Packs that never failed before are counted as "success", and packs that
                    // succeeded after earlier failures are counted as "retry_success".
                    if (succeeded.failCount == 0) {
                        EventStore.addCounts(succeeded, successRecords, true);
                    } else {
                        EventStore.addCounts(succeeded, successRetry, false);
                    }
                }
            }

            for (Iterator<PackRecord> failedIterator = failedPacks.iterator(); failedIterator.hasNext(); ) {
                PackRecord pack = failedIterator.next();
                // First-time failures are grouped by their result code. A pack with `failCount` 5
                // gives 5 + 1 > 5, so it is counted as expired and moved into `succeededPacks`,
                // which deletes its row below. Counts 1 to 4 go to `retryRecords`.
                if (pack.failCount == 0) {
                    HashMap<String, Integer> codeCounts = errCountMap.get(pack.failCode);
                    if (codeCounts == null) {
                        codeCounts = new HashMap<>();
                        errCountMap.put(pack.failCode, codeCounts);
                    }
                    EventStore.addCounts(pack, codeCounts, false);
                } else if (pack.failCount + 1 > 5L) {
                    // Too many retries: count it and drop it from the table
                    EventStore.addCounts(pack, expiredRecords, false);
                    succeededPacks.add(pack);
                    // Removing the pack through the iterator keeps the loop valid and stops it
                    // from getting a fail-count update below.
                    failedIterator.remove();
                } else {
                    EventStore.addCounts(pack, retryRecords, false);
                }
            }
            // Deletes, fail-count updates and statistics are written in one transaction, so an
            // exception rolls all of them back together.
            SQLiteDatabase resultDb = null;
            try {
                resultDb = resultStore.dbHelper.getWritableDatabase();
                resultDb.beginTransaction();
                for (PackRecord done : succeededPacks) {
                    // Rows are matched by _id, so other pack rows sharing its timestamp stay.
                    resultDb.execSQL("DELETE FROM pack WHERE _id=?", new String[]{String.valueOf(done.id)});
                }

                for (PackRecord failed : failedPacks) {
                    long id = failed.id;
                    // The pre-increment raises the in-memory count and writes the new value, so a
                    // pack failing for the first time goes from 0 to 1 in both.
                    resultDb.execSQL("UPDATE pack SET _fail=" + ++failed.failCount + " WHERE _id=" + id);
                }

                for (Integer errCode : errCountMap.keySet()) {
                    // Each result code's per-type counts are written under that code as the label.
                    EventStore.writeCounts(errCountMap.get(errCode), resultDb, String.valueOf(errCode));
                }

                EventStore.writeCounts(successRecords, resultDb, "success");
                EventStore.writeCounts(successRetry, resultDb, "retry_success");
                // The labels "13" and "22" are passed as they stand for the expired and retry
                // groups.
                EventStore.writeCounts(expiredRecords, resultDb, "13");
                EventStore.writeCounts(retryRecords, resultDb, "22");
                resultDb.setTransactionSuccessful();
            } catch (Throwable ex) {
                LogUtils.logError(ex);
            } finally {
                if (resultDb != null) {
                    try {
                        resultDb.endTransaction();
                    } catch (Exception ex) {
                        LogUtils.logError(ex);
                    }
                }
            }

        }

        LogUtils.info("s" + succeededPacks.size() + " " + packRecList.size());
        // Returns true when every queried pack was deleted, expired ones included. An empty query
        // also gives 0 == 0, so it returns true and advances `lastSendTime`.
        if (succeededPacks.size() == packRecList.size()) {
            lastSendTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final boolean isBlocking() {
        return true;
    }

    @Override
    public final String getName() {
        return "s";
    }
}

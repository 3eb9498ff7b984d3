/*
 * Holds one ready-to-send pack. fill builds its full JSON (header, local time in seconds, an
 * optional launch or terminates, and the three event arrays) and keeps it as text in data. It
 * stores its own columns (app_id, _fail, _full) instead of serialized fields, so readCursor and
 * toValues are overridden and writeJson and readJson do nothing. toJson parses data back for
 * HttpClient and for EventStore.addCounts.
 */
package lib.tracking.core.store;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lib.tracking.core.util.LogUtils;

/** What one send carries (table pack): header, launch or terminates, and the session's events. */
public class PackRecord extends BaseRecord {
    public String appId;
    /** The pack itself as JSON text. */
    public String data;
    /** 1 if it carries a launch or terminates. */
    public int full;
    public int failCount;
    public int failCode;

    @Override
    public String table() {
        return "pack";
    }

    public void fill(long localTimeMs, JSONObject header, LaunchRecord launch, TerminateRecord terminate,
                     JSONArray terminates, JSONArray events, JSONArray eventV3s, JSONArray miscs) {
        // Id 0 marks a pack not yet stored; toValues never writes _id, so insertion assigns one.
        this.id = 0;
        this.localTimeMs = localTimeMs;
        this.appId = header == null ? null : header.optString("aid", null);
        // Terminates count only when a terminate template is also given; terminate null with a
        // non-empty array gives full 0 and no terminate key.
        this.full = launch != null || (terminate != null && terminates != null) ? 1 : 0;
        this.failCount = 0;
        this.failCode = 0;
        JSONObject pack = new JSONObject();
        try {
            pack.put("header", header);
            // Local time is sent in whole seconds; 1500 ms gives 1.
            pack.put("local_time", localTimeMs / 1000L);
            if (launch != null) {
                pack.put("launch", new JSONArray().put(launch.toJson()));
            }
            if (terminate != null && terminates != null) {
                pack.put("terminate", terminates);
            }
            // Putting a null array removes the key, so a pack with no events of a kind lacks that
            // key.
            pack.put("event", events);
            pack.put("event_v3", eventV3s);
            pack.put("log_data", miscs);
        } catch (JSONException e) {
            LogUtils.logError(e);
        }
        this.data = pack.toString();
    }

    @Override
    protected void writeJson(JSONObject json) {
    }

    @Override
    protected void readJson(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        try {
            return new JSONObject(data);
        } catch (JSONException e) {
            LogUtils.logError(e);
            return new JSONObject();
        }
    }

    @Override
    public void readCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        localTimeMs = cursor.getLong(cursor.getColumnIndexOrThrow("local_time_ms"));
        appId = cursor.getString(cursor.getColumnIndexOrThrow("app_id"));
        data = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        failCount = cursor.getInt(cursor.getColumnIndexOrThrow("_fail"));
        full = cursor.getInt(cursor.getColumnIndexOrThrow("_full"));
        // The failure code is not stored, so it resets on every read.
        failCode = 0;
    }

    @Override
    public ContentValues toValues(ContentValues values) {
        values.clear();
        values.put("local_time_ms", localTimeMs);
        values.put("app_id", appId);
        values.put("_data", data);
        values.put("_fail", failCount);
        values.put("_full", full);
        return values;
    }

    @Override
    public String toString() {
        return "pack{" + localTimeMs + ", fail " + failCount + "}";
    }
}

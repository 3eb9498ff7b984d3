/*
 * Base of every stored record. The common columns are time and session, and each subclass
 * serializes its own fields into one JSON object stored whole in the _data column. toJson adds the
 * common fields before the subclass's. readCursor restores the columns, then hands the parsed
 * _data to the subclass. toValues writes the row back.
 */
package lib.tracking.core.store;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONException;
import org.json.JSONObject;

import lib.tracking.core.util.LogUtils;

/** A row of one of the tracker's tables: time, session and the record's own fields as JSON (_data). */
public abstract class BaseRecord implements Cloneable {
    public long id;
    public long localTimeMs;
    public String sessionId;

    public abstract String table();

    protected abstract void writeJson(JSONObject json) throws JSONException;

    protected abstract void readJson(JSONObject json);

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("local_time_ms", localTimeMs);
            json.put("session_id", sessionId);
            writeJson(json);
        } catch (JSONException e) {
            LogUtils.logError(e);
        }
        return json;
    }

    /**
     * Makes a shallow copy through Object.clone, which works because the class implements
     * Cloneable.
     */
    public BaseRecord copy() {
        try {
            return (BaseRecord) clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public void readCursor(Cursor cursor) {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        localTimeMs = cursor.getLong(cursor.getColumnIndexOrThrow("local_time_ms"));
        sessionId = cursor.getString(cursor.getColumnIndexOrThrow("session_id"));
        try {
            readJson(new JSONObject(cursor.getString(cursor.getColumnIndexOrThrow("_data"))));
        } catch (JSONException e) {
            LogUtils.logError(e);
        }
    }

    public ContentValues toValues(ContentValues values) {
        // Clearing lets one ContentValues be reused for many rows; _id is never put, so inserts
        // get a new id.
        values.clear();
        values.put("local_time_ms", localTimeMs);
        values.put("session_id", sessionId);
        values.put("_data", toJson().toString());
        return values;
    }
}

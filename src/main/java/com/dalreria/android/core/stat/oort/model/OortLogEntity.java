/*
 * Maps one log row between Java fields and the SQLite table: CREATE_SQL defines the columns,
 * toValues turns the fields into ContentValues for an insert, and fromCursor reads a row back.
 * Column names are written out as string literals in all three places, so renaming a column means
 * changing each of them.
 */
package com.dalreria.android.core.stat.oort.model;

import android.content.ContentValues;
import android.database.Cursor;

/** One stored Oort log, a row of table t_oort_log. */
public class OortLogEntity {
    public static final String TABLE = "t_oort_log";
    public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE + " ("
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT, log_group TEXT, log_event TEXT, "
            + "log_properties TEXT, log_time_stamp INTEGER, log_duration INTEGER)";

    /**
     * Stays 0 for entities built with the constructor; only fromCursor fills it from _id.
     */
    private long id;
    private String logGroup;
    private String logEvent;
    private String logProperties;
    private long logTimeStamp;
    private long logDuration;

    public OortLogEntity(String logGroup, String logEvent, String logProperties, long logTimeStamp, long logDuration) {
        this.logGroup = logGroup;
        this.logEvent = logEvent;
        this.logProperties = logProperties;
        this.logTimeStamp = logTimeStamp;
        this.logDuration = logDuration;
    }

    /**
     * Reads the cursor's current row. getColumnIndexOrThrow throws if a column is missing from the
     * query, so the query must select all six columns, _id included.
     */
    public static OortLogEntity fromCursor(Cursor cursor) {
        OortLogEntity entity = new OortLogEntity(
                cursor.getString(cursor.getColumnIndexOrThrow("log_group")),
                cursor.getString(cursor.getColumnIndexOrThrow("log_event")),
                cursor.getString(cursor.getColumnIndexOrThrow("log_properties")),
                cursor.getLong(cursor.getColumnIndexOrThrow("log_time_stamp")),
                cursor.getLong(cursor.getColumnIndexOrThrow("log_duration")));
        entity.id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        return entity;
    }

    public ContentValues toValues() {
        // _id is left out, so SQLite's AUTOINCREMENT assigns it when the row is inserted.
        ContentValues values = new ContentValues();
        values.put("log_group", logGroup);
        values.put("log_event", logEvent);
        values.put("log_properties", logProperties);
        values.put("log_time_stamp", logTimeStamp);
        values.put("log_duration", logDuration);
        return values;
    }

    public long getId() {
        return id;
    }

    public String getLogGroup() {
        return logGroup;
    }

    public String getLogEvent() {
        return logEvent;
    }

    public String getLogProperties() {
        return logProperties;
    }

    public long getLogTimeStamp() {
        return logTimeStamp;
    }

    public long getLogDuration() {
        return logDuration;
    }
}

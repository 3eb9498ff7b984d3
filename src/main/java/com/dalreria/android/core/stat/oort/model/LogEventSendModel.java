/*
 * Immutable bundle of one log's group, event, properties, timestamp and duration, filled once in
 * the constructor and read only through its getters.
 */
package com.dalreria.android.core.stat.oort.model;

import java.util.Map;

/** One log as sent to /api/open/log/upload; fastjson names the JSON keys after the getters. */
public class LogEventSendModel {
    private final String group;
    private final String event;
    /**
     * A raw Map, so the types of its keys and values are not checked; the map is kept by
     * reference, not copied.
     */
    private final Map properties;
    private final long timestamp;
    private final long duration;

    public LogEventSendModel(String group, String event, Map properties, long timestamp, long duration) {
        this.group = group;
        this.event = event;
        this.properties = properties;
        this.timestamp = timestamp;
        this.duration = duration;
    }

    public String getGroup() {
        return group;
    }

    public String getEvent() {
        return event;
    }

    public Map getProperties() {
        return properties;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getDuration() {
        return duration;
    }
}

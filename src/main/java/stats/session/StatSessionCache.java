/*
 * Measures how long a named session lasts. startSession stores the start time under the key
 * group_event; endSession removes that entry and returns the elapsed time with start and end
 * parameters merged. Both methods are synchronized on the class around the shared map.
 */
package stats.session;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import util.AppUtils;

public class StatSessionCache {

    public static class Session {
        public Session(long duration, Map<String, Object> params) {
            this.duration = duration;
            this.params = params;
        }

        public long duration;
        public Map<String, Object> params;
    }


    /**
     * Without a matching start it returns duration 0 and null params. End params overwrite start
     * params that share a key; if the start had no params, the end map itself is used.
     */
    @NonNull
    public static synchronized Session endSession(String logGroup, String logEvent, Map<String, Object> params) {

        String cacheKey = logGroup + "_" + logEvent;
        Session session = sessions.remove(cacheKey);
        if (session == null) {
            return new Session(0, null);
        }

        long startTime = session.duration;
        // Until this line, duration holds the start timestamp stored by startSession; from here on
        // it holds elapsed milliseconds.
        session.duration = System.currentTimeMillis() - startTime;


        if (AppUtils.isEmpty(params)) {
            return session;
        }
        if (AppUtils.isEmpty(session.params)) {
            session.params = params;
        } else {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry == null) continue;
                session.params.put(entry.getKey(), entry.getValue());
            }
        }
        return session;
    }


    public static synchronized void startSession(String logGroup, String logEvent, Map<String, Object> params) {

        String cacheKey = logGroup + "_" + logEvent;
        Session session = new Session(System.currentTimeMillis(), params);
        // A second start for the same key replaces the first, so the timer restarts.
        sessions.put(cacheKey, session);
    }


    public static Map<String, Session> sessions = new HashMap<>();
}

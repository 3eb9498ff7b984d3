/*
 * Holds one session's id and start time and, through touch, stores a single TerminateRecord once
 * the background time passes the timeout. SessionManager sets pausedAtMs when the app goes to the
 * background and clears it on return.
 */
package app.cache;

import lib.tracking.core.store.EventStore;
import lib.tracking.core.store.TerminateRecord;

/** The running session: ended (a terminate stored) once the app has stayed in the background too long. */
public class SessionHolder {
    public final String sessionId;
    public final long startTimeMs;
    /** When the app went to the background; 0 while it is in the foreground. */
    public volatile long pausedAtMs;
    public boolean ended;
    private final EventStore store;

    public SessionHolder(String sessionId, long startTimeMs, EventStore store) {
        this.sessionId = sessionId;
        this.startTimeMs = startTimeMs;
        this.store = store;
    }

    /** Ends the session if the app has been in the background for more than timeoutMs by now. */
    public synchronized void touch(long now, long timeoutMs) {
        // The comparison is strictly greater. Started at 0, paused at 100000 and touched at 160000
        // with a 50000 timeout gives 60000 > 50000, so a terminate with duration 100000 is stored;
        // at 150000 nothing happens. The ended flag keeps it to one terminate.
        if (!ended && pausedAtMs > 0 && now - pausedAtMs > timeoutMs) {
            TerminateRecord terminate = new TerminateRecord();
            terminate.sessionId = sessionId;
            terminate.localTimeMs = now;
            terminate.stopTimeMs = pausedAtMs;
            terminate.duration = pausedAtMs - startTimeMs;
            store.insert(terminate);
            ended = true;
        }
    }
}

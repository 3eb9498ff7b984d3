/*
 * TrackerEngine registers it for activity callbacks. It counts started activities to tell
 * foreground from background, starts a new session with its own LaunchRecord when the app returns
 * after more than 50000 ms away, and stores a PageRecord with the on-screen time whenever an
 * activity pauses. current makes the last built instance reachable statically, and the
 * synchronized methods guard session and launch across threads.
 */
package app.cache;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.UUID;

import lib.tracking.core.config.HeaderProvider;
import lib.tracking.core.store.BaseRecord;
import lib.tracking.core.store.EventStore;
import lib.tracking.core.store.LaunchRecord;
import lib.tracking.core.store.PageRecord;

/** Sessions (a launch stored at each start) and pages from the activity lifecycle. */
public class SessionManager implements Application.ActivityLifecycleCallbacks {
    private static volatile SessionManager current;
    private final EventStore store;
    private final HeaderProvider headerProvider;
    private SessionHolder session;
    private LaunchRecord launch;
    /** Whether an activity was shown in the current session. */
    public boolean hadUi;
    private int startedCount;
    private long pageStartMs;

    public SessionManager(EventStore store, HeaderProvider headerProvider) {
        this.store = store;
        this.headerProvider = headerProvider;
        // The first session and its launch are stored before current is published.
        startSession(System.currentTimeMillis());
        current = this;
    }

    public static SessionHolder getCurrentSession() {
        SessionManager manager = current;
        return manager == null ? null : manager.session;
    }

    /** The current session's launch, null once the session ended. */
    public synchronized LaunchRecord getCurrentLaunch() {
        return session.ended ? null : launch;
    }

    /** Stamps a record with the current session and, if unset, the time. */
    public synchronized void onRecord(BaseRecord record) {
        record.sessionId = session.sessionId;
        // A time already set on the record is kept; only 0 counts as unset.
        if (record.localTimeMs == 0L) {
            record.localTimeMs = System.currentTimeMillis();
        }
    }

    private void startSession(long now) {
        session = new SessionHolder(UUID.randomUUID().toString(), now, store);
        hadUi = false;
        launch = new LaunchRecord();
        launch.sessionId = session.sessionId;
        launch.localTimeMs = now;
        launch.appVersion = headerProvider.getAppVersion();
        launch.versionCode = headerProvider.getVersionCode();
        store.insert(launch);
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        // Post-increment compares the count before this start, so only the first started activity,
        // taking the count from 0 to 1, checks the timeout. Moving between activities keeps the
        // count above 0.
        if (startedCount++ == 0) {
            long now = System.currentTimeMillis();
            session.touch(now, 50000L);
            if (session.ended) {
                startSession(now);
            }
            // Cleared whether the session is new or kept, so touch cannot end it while the app is
            // in the foreground.
            session.pausedAtMs = 0L;
        }
    }

    @Override
    public synchronized void onActivityResumed(Activity activity) {
        hadUi = true;
        pageStartMs = System.currentTimeMillis();
    }

    @Override
    public synchronized void onActivityPaused(Activity activity) {
        PageRecord page = new PageRecord();
        page.page = activity.getClass().getName();
        // pageStartMs was set by the last onActivityResumed, so the duration is the time since
        // this activity resumed.
        page.duration = System.currentTimeMillis() - pageStartMs;
        onRecord(page);
        store.insert(page);
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        // Pre-decrement means only the last stop, from 1 to 0, marks the background start that the
        // next first start measures.
        if (--startedCount == 0) {
            session.pausedAtMs = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

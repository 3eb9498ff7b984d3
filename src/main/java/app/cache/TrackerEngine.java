/*
 * Builds the tracker's config, header provider, event store and session manager once, then runs
 * its task list on a thread named tracker. Each pass runs every due task, drops tasks that report
 * Long.MAX_VALUE and waits until the earliest next run. flush appends one-off tasks and wakes the
 * thread, and tasks is the lock shared by add and the loop.
 */
package app.cache;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import lib.tracking.core.config.HeaderProvider;
import lib.tracking.core.config.TrackerConfig;
import lib.tracking.core.net.ApiEndpoints;
import lib.tracking.core.store.EventStore;

/** The tracker: follows sessions and pages, and on its own thread runs the packer and the sender when due. */
public class TrackerEngine implements Runnable {
    private static volatile TrackerEngine engine;

    public final Application context;
    public final TrackerConfig config;
    public final HeaderProvider headerProvider;
    public final EventStore store;
    public final SessionManager sessionManager;
    private final List<BaseTask> tasks = new ArrayList<>();

    private TrackerEngine(Application context, String appId) {
        this.context = context;
        this.config = new TrackerConfig(context, appId);
        this.headerProvider = new HeaderProvider(context, config);
        this.store = new EventStore(context, headerProvider);
        this.sessionManager = new SessionManager(store, headerProvider);
        tasks.add(new PackTask(context, headerProvider, store));
        tasks.add(new EventBatchSender(context, store, config, headerProvider));
    }

    /** Starts the tracker once per process; packs go to hosts (base URLs of the log servers). */
    public static synchronized void start(Application context, String appId, String... hosts) {
        if (engine == null) {
            // Endpoints are set before the engine and its tasks are built. A second call, hosts
            // included, is ignored.
            ApiEndpoints.current = new ApiEndpoints(hosts);
            engine = new TrackerEngine(context, appId);
            context.registerActivityLifecycleCallbacks(engine.sessionManager);
            new Thread(engine, "tracker").start();
        }
    }

    public static SessionManager getSessionManager() {
        TrackerEngine current = engine;
        return current == null ? null : current.sessionManager;
    }

    /** Packs and sends what is stored now, each retried until it succeeds once. */
    public static void flush() {
        TrackerEngine current = engine;
        if (current != null) {
            // Before start this does nothing.
            current.add(new ForcedPackTask(current.context, current.headerProvider, current.store));
            current.add(new ForcedSendTask(current.context, current.store, current.config, current.headerProvider));
        }
    }

    private void add(BaseTask task) {
        synchronized (tasks) {
            tasks.add(task);
            tasks.notifyAll();
        }
    }

    @Override
    public void run() {
        while (true) {
            List<BaseTask> due;
            synchronized (tasks) {
                // Tasks run on a copy outside the lock, so add never waits for a slow sendBatch.
                due = new ArrayList<>(tasks);
            }
            long next = Long.MAX_VALUE;
            for (BaseTask task : due) {
                long runAt = task.runIfDue();
                // Long.MAX_VALUE means the task is never due again, so it leaves the list.
                if (runAt == Long.MAX_VALUE) {
                    synchronized (tasks) {
                        tasks.remove(task);
                    }
                }
                next = Math.min(next, runAt);
            }
            synchronized (tasks) {
                // With no tasks left, next stays Long.MAX_VALUE and the thread waits until add
                // notifies it. A wait of 0 or less starts the next pass at once.
                long wait = next - System.currentTimeMillis();
                // waits only if no task came in after this pass began
                if (wait > 0 && due.containsAll(tasks)) {
                    try {
                        tasks.wait(wait);
                    } catch (InterruptedException e) {
                        // An interrupt ends the loop, and the tracker thread with it.
                        return;
                    }
                }
            }
        }
    }
}

/*
 * The queue is lock-free, so tasks can be added from any thread. enabled is volatile, so a runner
 * on another thread sees it change.
 */
package app.core.base.framework.task;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Tasks waiting for the next activity resume, run by TaskRunnable one run at a time (lock).
 */
public class TaskScheduler {

    public static final TaskScheduler instance = new TaskScheduler();

    public volatile boolean enabled = true;
    public final ReentrantLock lock = new ReentrantLock();
    public final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
}

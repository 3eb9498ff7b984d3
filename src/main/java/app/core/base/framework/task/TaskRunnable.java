/*
 * tryLock makes a second runner return at once. enabled is checked before each task, so disabling
 * stops after the current one and leaves the rest queued. The finally block releases the lock even
 * if a task throws.
 */
package app.core.base.framework.task;

/**
 * Runs the scheduler's waiting tasks, holding its lock so only one run happens at a time.
 */
public class TaskRunnable implements Runnable {

    public final TaskScheduler scheduler;

    public TaskRunnable(TaskScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void run() {
        if (!scheduler.lock.tryLock()) {
            return;
        }
        try {
            Runnable task;
            while (scheduler.enabled && (task = scheduler.tasks.poll()) != null) {
                task.run();
            }
        } finally {
            scheduler.lock.unlock();
        }
    }
}

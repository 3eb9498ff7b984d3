package com.dalreria.android.ui.fetcher;

import androidx.annotation.NonNull;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程管理工具
 */
public class ThreadPool {
    public enum Priority {
        LOW, NORMAL
    }

    /**
     * Gets the number of available cores
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Core pool size: one more than the CPU count
     */
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * Maximum pool size: twice the CPU count plus one
     */
    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * Creates named, non-daemon threads with the given priority
     */
    public static class NamedThreadFactory implements ThreadFactory {
        /**
         * Shared by all factories, so each factory gets its own number. LOW_PRIORITY_EXECUTOR is
         * built first and names its threads "pool-1-1-thread-N". The normal one follows with
         * "pool-5-2-thread-N".
         */
        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        /**
         * Threads join the group of the thread that built this factory, not the one submitting
         * tasks.
         */
        public final ThreadGroup group = Thread.currentThread().getThreadGroup();
        public final String namePrefix;
        /**
         * Counted per factory, so each pool's first thread ends in "-thread-1".
         */
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final int priority;

        public NamedThreadFactory(int priority) {
            super();
            this.priority = priority;
            this.namePrefix = "pool-" + priority + "-" + POOL_NUMBER.getAndIncrement()
                    + "-thread-";
        }

        @Override
        public Thread newThread(@NonNull Runnable target) {
            // A stack size of 0 means the parameter is ignored.
            Thread thread = new Thread(group, target,
                    namePrefix + threadNumber.getAndIncrement(), 0);
            // Set explicitly because a new thread otherwise inherits daemon status from its
            // creator. setPriority is capped at the group's maximum priority.
            thread.setDaemon(false);
            thread.setPriority(priority);
            return thread;
        }
    }

    /**
     * Keep-alive time in seconds for idle threads
     */
    private static final int KEEP_ALIVE = 10;
    /**
     * Executor whose threads run with {@link Thread#MIN_PRIORITY}.
     */
    public static final ThreadPoolExecutor LOW_PRIORITY_EXECUTOR =
            new ThreadPoolExecutor(1, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(),
                    new NamedThreadFactory(Thread.MIN_PRIORITY));
    /**
     * Executor whose threads run with {@link Thread#NORM_PRIORITY}.
     */
    public static final ThreadPoolExecutor NORMAL_PRIORITY_EXECUTOR =
            new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE,
                    TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), new NamedThreadFactory(Thread.NORM_PRIORITY));

    /**
     * Runs the command with {@link Priority#NORMAL} priority.
     */
    public static void execute(@NonNull Runnable command) {
        // Priority is fixed, so every command goes to NORMAL_PRIORITY_EXECUTOR. Its queue is
        // unbounded, so once CORE_POOL_SIZE threads are busy, tasks wait rather than adding
        // threads. On 8 cores that is 9 threads at most.
        final Priority priority = Priority.NORMAL;
        if (priority == Priority.LOW) {
            LOW_PRIORITY_EXECUTOR.execute(command);
        } else {
            NORMAL_PRIORITY_EXECUTOR.execute(command);
        }
    }
}

/*
 * Holds one shared thread pool, sized from the processor count and created once when the class
 * loads.
 */
package app.ads.core;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class BackgroundExecutor {
    public static ThreadPoolExecutor executor;
    public static final BackgroundExecutor instance = new BackgroundExecutor();
    public static int cpuCount = Runtime.getRuntime().availableProcessors();

    static {
        int count = cpuCount;
        // The pool keeps at least 4 core threads and allows up to twice that number. For example,
        // 8 cores give 8 and 16, and 2 cores give 4 and 8. Extra threads start only after the
        // 128-slot queue fills, and beyond that the default policy rejects tasks with
        // RejectedExecutionException.
        int corePoolSize = count > 4 ? count : 4;
        int maximumPoolSize = (count > 4 ? count : 4) * 2;
        TimeUnit timeUnit = TimeUnit.SECONDS;
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60L, timeUnit, new LinkedBlockingQueue(128));
    }
}

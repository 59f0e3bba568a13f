/*
 * Creates, once at class load, a small process-wide thread pool and a Handler bound to the main
 * looper; execute hands each Runnable to that pool.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
    public static final Executor executor;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        ThreadFactory threadFactory = new ThreadFactory() {
            public final AtomicInteger counter = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                // Threads are named "ConcurrencyUtil#1", "ConcurrencyUtil#2" and so on from the
                // shared counter.
                return new Thread(runnable, "ConcurrencyUtil#" + counter.getAndIncrement());
            }
        };

        RejectedExecutionHandler handler = new RejectedExecutionHandler() {
            // Tasks rejected by a full pool are silently dropped.
            @Override
            public void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {

            }
        };
        // One core thread takes work first, then up to 5 tasks wait in the queue; only when the
        // queue is full does a second thread start, so with 2 running and 5 queued the eighth task
        // is rejected.
        ThreadPoolExecutor threadPool = new ThreadPoolExecutor(
                1,
                2,
                30L,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(5),
                threadFactory,
                handler
        );
        // Lets even the core thread end after 30 idle seconds, so an unused pool holds no threads.
        threadPool.allowCoreThreadTimeOut(true);
        executor = threadPool;
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}

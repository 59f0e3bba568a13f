/*
 * Holds a process-wide executor factory in a volatile field, so a read on any thread sees the
 * latest value. The default factory builds fixed-size thread pools that shrink to zero threads
 * when idle and cannot be reconfigured by callers.
 */
package concurrent.executor;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorRegistry {
    private static final ExecutorFactory defaultFactory = new DefaultExecutorFactory();
    private static volatile ExecutorFactory factory = defaultFactory;

    private static class DefaultExecutorFactory implements ExecutorFactory {
        @Override
        @NonNull
        public ExecutorService newExecutor(ThreadFactory threadFactory, ExecutorConfig config) {
            // Always builds a pool of exactly one thread.
            return createExecutor(1, threadFactory, config);
        }

        @NonNull
        public ExecutorService createExecutor(int size, ThreadFactory threadFactory, ExecutorConfig config) {
            // Core and maximum sizes are equal, so the pool never grows past size, and the
            // unbounded queue holds tasks that wait for a free thread.
            ThreadPoolExecutor executor = new ThreadPoolExecutor(size, size, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), threadFactory);
            // Core threads also end after 60 idle seconds, so an unused pool holds no threads.
            executor.allowCoreThreadTimeOut(true);
            // The wrapper hides the ThreadPoolExecutor setters, so callers cannot resize or retune
            // the pool.
            return Executors.unconfigurableExecutorService(executor);
        }
    }

    public static ExecutorFactory getFactory() {
        return factory;
    }
}

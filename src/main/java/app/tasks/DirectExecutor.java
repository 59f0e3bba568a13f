/*
 * Executor that runs each task synchronously on the calling thread.
 */
package app.tasks;

import java.util.concurrent.Executor;

/**
 * 在调用的线程上运行任务。
 *
 */
final class DirectExecutor implements Executor {
    @Override
    public final void execute(Runnable r) {
        r.run();
    }
}

/*
 * Executor that posts each task to the main looper, so the task runs later even when execute is
 * called on the main thread.
 */
package app.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * 在主线程上运行任务。
 *
 */
final class MainThreadExecutor implements Executor {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public MainThreadExecutor() {
    }

    @Override
    public final void execute(Runnable r) {
        handler.post(r);
    }
}

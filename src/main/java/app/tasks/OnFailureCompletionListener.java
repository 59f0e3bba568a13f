/*
 * Completion listener that schedules a FailureNotifier on its executor when a task has failed and
 * ignores successful tasks. lock and listener are package-visible so the notifier can read them.
 */
package app.tasks;

import java.util.concurrent.Executor;

/**
 * 如果任务失败，则通过执行器调用注册的 {@link OnFailureListener}。
 */
final class OnFailureCompletionListener<ResultT> implements CompletionListener<ResultT> {

    final Object lock = new Object();

    private final Executor executor;
    final OnFailureListener listener;

    public OnFailureCompletionListener(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task2<ResultT> task) {
        if (!task.isSuccessful()) {
            synchronized (lock) {
                // A null listener schedules nothing.
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new FailureNotifier(this, task));
        }
    }
}

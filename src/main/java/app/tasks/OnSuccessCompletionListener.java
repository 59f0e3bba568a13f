/*
 * Completion listener that schedules a SuccessNotifier on its executor when a task has completed
 * successfully and ignores failed tasks. lock and listener are package-visible so the notifier can
 * read them.
 */
package app.tasks;

import java.util.concurrent.Executor;

/**
 * 成功任务的处理器
 */
final class OnSuccessCompletionListener<ResultT> implements CompletionListener<ResultT> {

    /**
     * 用于同步访问监听器的锁
     */
    final Object lock = new Object();

    private final Executor executor;
    /**
     * Accepts a listener for any supertype of the result type.
     */
    final OnSuccessListener2<? super ResultT> listener;

    public OnSuccessCompletionListener(
            Executor executor, OnSuccessListener2<? super ResultT> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public final void onComplete(Task2<ResultT> task) {
        if (task.isSuccessful()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            executor.execute(new SuccessNotifier(this, task));
        }
    }
}

/*
 * Holds completion listeners until a task can notify them, and gives each one the task once as
 * drain removes it from the queue. A draining flag lets only one thread drain at a time; listeners
 * added meanwhile are picked up by that thread's loop.
 */
package app.tasks;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 用于应用于完成 {@link Task2} 的 {@link CompletionListener} 队列。
 *
 */
final class ListenerQueue<ResultT> {

    /**
     * Lock for managing the internals of the queue.
     */
    private final Object lock = new Object();

    /**
     * 尚未通知的挂起监听器的内部队列。
     */
    private Queue<CompletionListener<ResultT>> pending;

    /**
     * 标记当前是否有线程正在处理队列。
     */
    private boolean draining;

    public final void enqueue(CompletionListener<ResultT> listener) {
        synchronized (lock) {
            if (pending == null) {
                pending = new ArrayDeque<>();
            }
            pending.add(listener);
        }
    }

    public final void drain(Task2<ResultT> task) {
        synchronized (lock) {
            // No queue yet means nothing was ever enqueued; if another thread is draining, its
            // loop delivers anything queued now.
            if (pending == null || draining) {
                return;
            }
            draining = true;
        }

        while (true) {

            CompletionListener<ResultT> next;

            // Retrieve the pending listener
            synchronized (lock) {
                next = pending.poll();
                if (next == null) {
                    draining = false;
                    return;
                }
            }
            // 在任务完成时发出通知。
            try {
                // Called outside the lock so other threads can enqueue while a listener runs.
                next.onComplete(task);
            } catch (RuntimeException e) {
                // Clearing the flag lets a later drain deliver the listeners still left in the
                // queue.
                synchronized (lock) {
                    draining = false;
                }
                throw e;
            }
        }
    }
}

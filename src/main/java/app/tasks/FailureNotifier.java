/*
 * Runnable that an OnFailureCompletionListener hands to its executor; it passes the task's
 * exception to the owner's listener while holding the owner's lock and skips a null listener.
 */
package app.tasks;

/**
 * 在 {@link Task2} 失败时通知 {@link OnFailureCompletionListener} 中注册的 {@link OnFailureListener}。
 */
final class FailureNotifier implements Runnable {
    final OnFailureCompletionListener owner;
    final Task2 task;

    FailureNotifier(OnFailureCompletionListener owner, Task2 task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                owner.listener.onFailure(task.getException());
            }
        }
    }
}

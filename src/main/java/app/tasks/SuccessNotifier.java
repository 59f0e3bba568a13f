/*
 * Runnable scheduled by an OnSuccessCompletionListener; under the owner's lock it reads the task
 * result and passes it to the owner's listener, skipping a null listener.
 */
package app.tasks;

/**
 * 在 {@link Task2} 成功时通知 {@link OnSuccessCompletionListener} 中注册的 {@link OnSuccessListener2}。
 */
final class SuccessNotifier implements Runnable {
    final OnSuccessCompletionListener owner;
    final Task2 task;

    SuccessNotifier(OnSuccessCompletionListener owner, Task2 task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        synchronized (owner.lock) {
            if (owner.listener != null) {
                // getResult would throw for a failed task, but only successful tasks schedule this
                // notifier.
                owner.listener.onSuccess(task.getResult());
            }
        }
    }
}

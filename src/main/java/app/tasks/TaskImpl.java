/*
 * Task whose state is set once by one of the set or trySet methods and is read under a private
 * lock. Added success and failure listeners wait in a ListenerQueue, which is drained when the
 * task completes and again after each add once it is complete, so a listener added late still
 * fires. Draining runs after the lock is released, so listener callbacks are not run while the
 * task lock is held.
 */
package app.tasks;

import java.util.concurrent.Executor;

import checks.Checks;

final class TaskImpl<ResultT> extends Task2<ResultT> {
    private final Object lock = new Object();

    private final ListenerQueue<ResultT> listeners = new ListenerQueue<>();

    /**
     * Set once and true from then on; the result or exception is written in the same locked block.
     */
    private boolean complete;

    private ResultT result;
    private Exception exception;


    @Override
    public final Task2<ResultT> addOnFailureListener(Executor executor, OnFailureListener listener) {
        listeners.enqueue(new OnFailureCompletionListener<>(executor, listener));
        notifyListeners();
        return this;
    }

    @Override
    public final Task2<ResultT> addOnFailureListenerOnMain(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.mainThreadExecutor, listener);
    }

    @Override
    public final Task2<ResultT> addOnSuccessListener(
            Executor executor, OnSuccessListener2<? super ResultT> listener) {
        listeners.enqueue(new OnSuccessCompletionListener<>(executor, listener));
        notifyListeners();
        return this;
    }

    @Override
    public final Task2<ResultT> addOnSuccessListenerOnMain(
            OnSuccessListener2<? super ResultT> listener) {
        return addOnSuccessListener(TaskExecutors.mainThreadExecutor, listener);
    }

    private void notifyListeners() {
        // Before completion nothing is delivered; listeners stay queued until a set method drains
        // them.
        synchronized (lock) {
            if (!complete) {
                return;
            }
        }
        listeners.drain(this);

    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public final ResultT getResult() {
        synchronized (lock) {
            // Reads before completion are rejected; a failed task throws its exception wrapped in
            // TaskRuntimeException.
            ensureComplete();
            if (exception != null) {
                throw new TaskRuntimeException(exception);
            }
            return result;
        }
    }

    public final void setException(Exception e) {
        synchronized (lock) {
            // A second completion is rejected here, whereas the trySet methods just return false.
            ensureNotComplete();
            complete = true;
            exception = e;
        }

        listeners.drain(this);
    }

    public final void setResult(ResultT r) {
        synchronized (lock) {
            ensureNotComplete();
            complete = true;
            result = r;
        }

        listeners.drain(this);
    }

    public final boolean trySetException(Exception e) {
        synchronized (lock) {
            // Example: after setResult, trySetException returns false and leaves the result and
            // exception unchanged.
            if (complete) {
                return false;
            }
            complete = true;
            exception = e;
        }

        listeners.drain(this);

        return true;
    }

    public final boolean trySetResult(ResultT r) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = r;
        }

        listeners.drain(this);

        return true;
    }

    private void ensureComplete() {
        Checks.checkState(complete, "Task is not yet complete");
    }

    private void ensureNotComplete() {
        Checks.checkState(!complete, "Task is already complete");
    }
}

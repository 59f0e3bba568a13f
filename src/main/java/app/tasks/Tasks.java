/*
 * Static helpers that create tasks that are already complete and block a thread until a task
 * completes, then return its result or throw its failure as an ExecutionException.
 */
package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

import checks.Checks;

/**
 * 帮助处理常见模式的实用程序类。
 */
public final class Tasks {

    /**
     * 从 {@code task} 中获取结果，如果成功，否则抛出 {@link ExecutionException}。
     */
    private static <ResultT> ResultT getResultOrThrow(Task2<ResultT> task)
            throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        } else {
            // The task's exception becomes the cause of the ExecutionException.
            throw new ExecutionException(task.getException());
        }
    }

    public static <ResultT> Task2<ResultT> forException(
            @NonNull Exception exception) {
        TaskImpl<ResultT> task = new TaskImpl<>();
        task.setException(exception);
        return task;
    }

    public static <ResultT> Task2<ResultT> forResult(ResultT result) {
        TaskImpl<ResultT> task = new TaskImpl<>();
        task.setResult(result);
        return task;
    }

    /**
     * 向 {@code task} 中添加一个完整的监听器，无论它是成功还是失败。
     */
    private static void addCompletionListeners(
            Task2<?> task, BlockingListener listener) {
        // The direct executor releases the latch on whichever thread completes the task, so no
        // other thread is needed to wake the waiter.
        Executor executor = TaskExecutors.directExecutor;
        task.addOnSuccessListener(executor, listener);
        task.addOnFailureListener(executor, listener);
    }

    /**
     * 阻塞调用者的当前线程，直到 {@code task} 完成。
     */
    public static <ResultT> ResultT await(@NonNull Task2<ResultT> task)
            throws ExecutionException, InterruptedException {
        Checks.checkNotNull(task, "Task must not be null");
        if (task.isComplete()) {
            return getResultOrThrow(task);
        }

        BlockingListener blocker = new BlockingListener();
        // For a TaskImpl that completes between the isComplete check and here, adding a listener
        // drains at once and releases the latch, so await still returns.
        addCompletionListeners(task, blocker);
        blocker.await();
        return getResultOrThrow(task);
    }


}

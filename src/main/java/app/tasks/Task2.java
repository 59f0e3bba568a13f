package app.tasks;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * 表示异步操作结果的抽象类，类似 Promise。
 */
public abstract class Task2<ResultT> {

    /**
     * 如果任务失败，返回导致失败的异常。
     *
     * <p>如果任务尚未完成或已成功，则返回 null。
     */
    public abstract Exception getException();

    /** 任务是否已完成，无论成败。 */
    public abstract boolean isComplete();

    /** 任务是否已成功完成。此方法不包含与调用 {@link #getResult()} 相关的任何等待或阻塞。 */
    public abstract boolean isSuccessful();

    /**
     * 如果任务成功完成，则获取异步操作的结果。
     *
     * <p>如果任务失败则抛出异常。
     *
     * <p>如果任务尚未完成，则抛出异常。
     */
    @NonNull
    public abstract ResultT getResult();

    /**
     * 添加在任务成功时通过 {@code executor} 调用的监听器。
     */
    @NonNull
    public abstract Task2<ResultT> addOnSuccessListener(
            @NonNull Executor executor, @NonNull OnSuccessListener2<? super ResultT> listener);

    /**
     * 添加在任务成功时于主线程调用的监听器。
     *
     */
    @NonNull
    public abstract Task2<ResultT> addOnSuccessListenerOnMain(
            OnSuccessListener2<? super ResultT> listener);

    /**
     * 添加在任务失败时通过 {@code executor} 调用的 {@link OnFailureListener}。
     *
     */
    @NonNull
    public abstract Task2<ResultT> addOnFailureListener(
            @NonNull Executor executor, @NonNull OnFailureListener listener);

    /**
     * 添加在任务失败时于主线程调用的 {@link OnFailureListener}。
     *
     */
    @NonNull
    public abstract Task2<ResultT> addOnFailureListenerOnMain(@NonNull OnFailureListener listener);
}

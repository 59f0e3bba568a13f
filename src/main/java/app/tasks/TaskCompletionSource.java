package app.tasks;

/**
 * 与 {@link Task2} 一起使用，转换异步 API。
 * <p>
 * 控制 {@code Task2} 的状态和结果。
 *
 */
public final class TaskCompletionSource<ResultT> {
    private final TaskImpl<ResultT> task = new TaskImpl<>();

    /**
     * 获取由此来源控制的 {@code Task2} 该任务。
     */
    public final Task2<ResultT> getTask() {
        return task;
    }

    /**
     * 完成任务，以便 {@link Task2#isComplete()} 返回 {@code true}。
     */
    public final void setResult(ResultT result) {
        // Fails the state check if the task is already complete.
        task.setResult(result);
    }

    /**
     * 完成该任务，以便 {@link Task2#isComplete()} 返回 {@code true}。
     */
    public final void setException(Exception exception) {
        task.setException(exception);
    }

    /**
     * 如果尚未完成，则完成该任务，以便 {@link Task2#isComplete()} 返回 {@code true}。
     */
    public final void trySetResult(ResultT result) {
        // Does nothing when the task is already complete; the boolean from the task is dropped.
        task.trySetResult(result);
    }

    /**
     * 如果尚未完成，则完成该任务，以便 {@link Task2#isComplete()} 返回 {@code true}。
     */
    public final void trySetException(Exception exception) {
        task.trySetException(exception);
    }

}

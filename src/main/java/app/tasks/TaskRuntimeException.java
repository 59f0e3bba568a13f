/*
 * Wraps the exception of a failed task when its result is read.
 */
package app.tasks;

/**
 * 获取失败任务的结果时抛出，包装任务的异常。
 */
public class TaskRuntimeException extends TaskException {
    public TaskRuntimeException(Throwable cause) {
        super(cause);
    }
}

/*
 * Unchecked base exception for task errors, built from a message or a cause.
 */
package app.tasks;

/**
 * 与 {@link Task2} 相关的运行时异常的基类。
 *
 */

public abstract class TaskException extends RuntimeException {
    public TaskException(String message) {
        super(message);
    }

    public TaskException(Throwable cause) {
        super(cause);
    }

}

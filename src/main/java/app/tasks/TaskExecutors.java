package app.tasks;

import java.util.concurrent.Executor;

/**
 * 任务使用的执行器：主线程执行器与直接执行器。
 */
public final class TaskExecutors {
    /** 在主线程运行的执行器。 */
    public static final Executor mainThreadExecutor = new MainThreadExecutor();

    /** 直接运行给定命令的执行器。 */
    static final Executor directExecutor = new DirectExecutor();
}

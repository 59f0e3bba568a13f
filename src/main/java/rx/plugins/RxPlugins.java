package rx.plugins;

import java.util.concurrent.Callable;

import scheduling.SchedulerFactory;

import errors.ExceptionHelper;

import functions.Function;

public final class RxPlugins {
    private static volatile Function<Callable<SchedulerFactory>, SchedulerFactory> schedulerHandler;
    private static volatile Function<SchedulerFactory, SchedulerFactory> schedulerDecorator;

    /**
     * Any throwable from the function, checked ones included, goes through ExceptionHelper.wrap.
     */
    static <T, R> R applyFunction(Function<T, R> function, T t) {
        try {
            return function.apply(t);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrap(ex);
        }
    }

    static SchedulerFactory applyCallable(Function<Callable<SchedulerFactory>, SchedulerFactory> function, Callable<SchedulerFactory> defaultScheduler) {
        SchedulerFactory scheduler = applyFunction(function, defaultScheduler);
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    static SchedulerFactory callScheduler(Callable<SchedulerFactory> scheduler) {
        try {
            SchedulerFactory result = scheduler.call();
            // This exception is itself caught below and passed through wrap like any other
            // failure.
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable e) {
            throw ExceptionHelper.wrap(e);
        }
    }

    public static SchedulerFactory initScheduler(Callable<SchedulerFactory> callable) {
        if (callable == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Reads the volatile handler once, so a concurrent change cannot null it between the check
        // and the call.
        Function<Callable<SchedulerFactory>, SchedulerFactory> function = schedulerHandler;
        if (function == null) {
            return callScheduler(callable);
        }
        // The handler gets the callable itself and must return a non-null scheduler.
        return applyCallable(function, callable);
    }

    public static SchedulerFactory decorateScheduler(SchedulerFactory scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            Function<SchedulerFactory, SchedulerFactory> function = schedulerDecorator;
            // With no decorator set, the same scheduler is returned unchanged.
            return function == null ? scheduler : applyFunction(function, scheduler);
        }
    }
}

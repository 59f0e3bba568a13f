/*
 * Hooks that let a globally set handler create or wrap RxJava schedulers. initScheduler gets a
 * scheduler from a callable, and passes the callable through schedulerHandler when one is set.
 * decorateScheduler passes an existing scheduler through schedulerDecorator. Both hook fields are
 * volatile and are read once into a local for each call. Failures from hooks or callables are
 * rethrown through ExceptionHelper.wrapOrThrow. Null arguments and null results become
 * NullPointerException.
 */
package rx.plugins;

import java.util.concurrent.Callable;

import io.reactivex.Scheduler;

import io.reactivex.internal.util.ExceptionHelper;

import io.reactivex.functions.Function;

public final class RxPlugins {
    private static volatile Function<Callable<Scheduler>, Scheduler> schedulerHandler;
    private static volatile Function<Scheduler, Scheduler> schedulerDecorator;

    /**
     * Any throwable from the function, checked ones included, goes through ExceptionHelper.wrapOrThrow.
     */
    static <T, R> R applyFunction(Function<T, R> function, T t) {
        try {
            return function.apply(t);
        } catch (Throwable ex) {
            throw ExceptionHelper.wrapOrThrow(ex);
        }
    }

    static Scheduler applyCallable(Function<Callable<Scheduler>, Scheduler> function, Callable<Scheduler> defaultScheduler) {
        // The handler decides whether and how the callable is actually called.
        Scheduler scheduler = applyFunction(function, defaultScheduler);
        // A handler that returns null is rejected with the same message as a null callable result.
        if (scheduler == null) {
            throw new NullPointerException("Scheduler Callable returned null");
        }
        return scheduler;
    }

    static Scheduler callScheduler(Callable<Scheduler> scheduler) {
        try {
            Scheduler result = scheduler.call();
            // This NullPointerException is also caught below and passed through wrapOrThrow.
            if (result == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return result;
        } catch (Throwable e) {
            throw ExceptionHelper.wrapOrThrow(e);
        }
    }

    public static Scheduler initScheduler(Callable<Scheduler> callable) {
        if (callable == null) {
            throw new NullPointerException("scheduler == null");
        }
        // Reading the volatile field once keeps the null check and the call on the same handler,
        // even if the field changes in between.
        Function<Callable<Scheduler>, Scheduler> function = schedulerHandler;
        if (function == null) {
            return callScheduler(callable);
        }
        return applyCallable(function, callable);
    }

    public static Scheduler decorateScheduler(Scheduler scheduler) {
        if (scheduler == null) {
            throw new NullPointerException("scheduler == null");
        } else {
            Function<Scheduler, Scheduler> function = schedulerDecorator;
            // With no decorator, the same scheduler is returned unchanged.
            return function == null ? scheduler : applyFunction(function, scheduler);
        }
    }
}

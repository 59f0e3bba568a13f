package schedulers;

import schedulerimpl.CancelStorage;
import schedulerimpl.IoScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import scheduling.SchedulerFactory;

/**
 * Each accessor passes its shared instance through the hooks on every call, so a hook can swap the
 * scheduler returned per call.
 */
public final class Schedulers {

    /**
     * Returns the shared scheduler for computational work.
     *
     * @return the computation scheduler, passed through the scheduler hooks
     */
    public static SchedulerFactory computation() {
        return plugins.SchedulerHooks.onComputationScheduler(computationScheduler);
    }

    /**
     * Creates a {@link SchedulerFactory} that runs its work on the given {@link Executor}.
     */
    public static SchedulerFactory fromExecutor(Executor executor) {
        // Each call builds a new scheduler; nothing is cached or passed through the hooks.
        return new schedulerimpl.ExecutorScheduler(executor, false);
    }

    /**
     * Returns the shared single scheduler.
     *
     * @return the single scheduler, passed through the scheduler hooks
     */
    public static SchedulerFactory single() {
        return plugins.SchedulerHooks.onSingleScheduler(singleScheduler);
    }

    /**
     * The holder is only touched inside call(), so the default instance is created only if the
     * init hook invokes this Callable.
     */
    static final class SingleFactory implements Callable<SchedulerFactory> {
        @Override
        public SchedulerFactory call() throws Exception {
            return SingleHolder.DEFAULT;
        }
    }
    /**
     * Returns the shared scheduler for IO-bound work.
     *
     * @return the IO scheduler, passed through the scheduler hooks
     */
    public static SchedulerFactory io() {
        return plugins.SchedulerHooks.onIoScheduler(ioScheduler);
    }

    static final class IoFactory implements Callable<SchedulerFactory> {
        @Override
        public SchedulerFactory call() throws Exception {
            return IoHolder.DEFAULT;
        }
    }

    static final class ComputationFactory implements Callable<SchedulerFactory> {
        @Override
        public SchedulerFactory call() throws Exception {
            return ComputationHolder.DEFAULT;
        }
    }

    /**
     * Holder idiom: DEFAULT is built when the holder class is first loaded, and the JVM makes that
     * happen once and thread-safely.
     */
    static final class SingleHolder {
        static final SchedulerFactory DEFAULT = new schedulerimpl.SingleScheduler();
    }

    static final class IoHolder {
        static final SchedulerFactory DEFAULT = new IoScheduler();
    }

    static final class ComputationHolder {
        static final SchedulerFactory DEFAULT = new schedulerimpl.ComputationScheduler();
    }

    static final class NewThreadFactory implements Callable<SchedulerFactory> {
        @Override
        public SchedulerFactory call() throws Exception {
            return NewThreadHolder.DEFAULT;
        }
    }

    static final class NewThreadHolder {
        static final SchedulerFactory DEFAULT = new schedulerimpl.NewThreadScheduler();
    }




    /**
     * The static blocks run in source order: io, computation, single, then new-thread.
     */
    static final SchedulerFactory ioScheduler;
    static {
        ioScheduler = plugins.SchedulerHooks.initIoScheduler(new IoFactory());
    }

    static final SchedulerFactory computationScheduler;
    static {
        computationScheduler = plugins.SchedulerHooks.initComputationScheduler(new ComputationFactory());
    }

    static final SchedulerFactory singleScheduler;
    static {
        singleScheduler = plugins.SchedulerHooks.initSingleScheduler(new SingleFactory());
    }

    static final SchedulerFactory newThreadScheduler;

    static {
        newThreadScheduler = plugins.SchedulerHooks.initNewThreadScheduler(new NewThreadFactory());
    }

    /**
     * Unlike the others, this is not passed through an init hook.
     */
    static final SchedulerFactory trampolineScheduler = CancelStorage.getDefault();
}

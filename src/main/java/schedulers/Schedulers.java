/*
 * Sets up one shared scheduler each for IO, computation, single-thread, new-thread and trampoline
 * work during class initialization, and hands them out through RxJavaPlugins hooks. Each factory
 * returns the DEFAULT of a nested holder class, so a concrete scheduler is built only when that
 * factory's call method runs. An init handler installed in RxJavaPlugins may choose not to run it.
 * The static blocks run in source order, with IO first.
 */
package schedulers;

import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.schedulers.IoScheduler;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import io.reactivex.Scheduler;

public final class Schedulers {

    /**
     * Returns the shared scheduler for computational work.
     *
     * @return the computation scheduler, passed through the scheduler hooks
     */
    public static Scheduler computation() {
        // The hook runs on every call, so a handler set in RxJavaPlugins after initialization can
        // still change what callers receive.
        return io.reactivex.plugins.RxJavaPlugins.onComputationScheduler(computationScheduler);
    }

    /**
     * Creates a {@link Scheduler} that runs its work on the given {@link Executor}.
     */
    public static Scheduler fromExecutor(Executor executor) {
        // Each call creates a new scheduler; false makes it non-interruptible, so cancelling a
        // task does not interrupt the executor thread running it.
        return new io.reactivex.internal.schedulers.ExecutorScheduler(executor, false);
    }

    /**
     * Returns the shared single scheduler.
     *
     * @return the single scheduler, passed through the scheduler hooks
     */
    public static Scheduler single() {
        return io.reactivex.plugins.RxJavaPlugins.onSingleScheduler(singleScheduler);
    }

    static final class SingleFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.DEFAULT;
        }
    }
    /**
     * Returns the shared scheduler for IO-bound work.
     *
     * @return the IO scheduler, passed through the scheduler hooks
     */
    public static Scheduler io() {
        return io.reactivex.plugins.RxJavaPlugins.onIoScheduler(ioScheduler);
    }

    static final class IoFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.DEFAULT;
        }
    }

    static final class ComputationFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.DEFAULT;
        }
    }

    /**
     * The JVM initializes this holder, and so creates the scheduler, the first time DEFAULT is
     * read, which happens only inside SingleFactory.call.
     */
    static final class SingleHolder {
        static final Scheduler DEFAULT = new io.reactivex.internal.schedulers.SingleScheduler();
    }

    static final class IoHolder {
        static final Scheduler DEFAULT = new IoScheduler();
    }

    static final class ComputationHolder {
        static final Scheduler DEFAULT = new io.reactivex.internal.schedulers.ComputationScheduler();
    }

    static final class NewThreadFactory implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.DEFAULT;
        }
    }

    static final class NewThreadHolder {
        static final Scheduler DEFAULT = new io.reactivex.internal.schedulers.NewThreadScheduler();
    }




    static final Scheduler ioScheduler;
    static {
        // With no init handler installed, initIoScheduler simply calls the factory, which loads
        // IoHolder and creates the IoScheduler here.
        ioScheduler = io.reactivex.plugins.RxJavaPlugins.initIoScheduler(new IoFactory());
    }

    static final Scheduler computationScheduler;
    static {
        computationScheduler = io.reactivex.plugins.RxJavaPlugins.initComputationScheduler(new ComputationFactory());
    }

    static final Scheduler singleScheduler;
    static {
        singleScheduler = io.reactivex.plugins.RxJavaPlugins.initSingleScheduler(new SingleFactory());
    }

    static final Scheduler newThreadScheduler;

    static {
        newThreadScheduler = io.reactivex.plugins.RxJavaPlugins.initNewThreadScheduler(new NewThreadFactory());
    }

    /**
     * Unlike the others, this scheduler comes straight from its singleton and passes through no
     * RxJavaPlugins init hook.
     */
    static final Scheduler trampolineScheduler = TrampolineScheduler.instance();
}

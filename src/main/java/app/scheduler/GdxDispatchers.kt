package app.scheduler

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.Timer
import disposable.CompositeDisposable
import disposable.Disposable
import java.util.concurrent.TimeUnit
import reactive.SchedulerFactory

/**
 * Scheduler that posts runnables to the opengl thread.
 */
object GdxDispatchers : SchedulerFactory() {

    override fun createScheduler(): SchedulerFactory.Scheduler = GdxScheduler()

    private class PostRunnableTask(
            private val mRunnable: Runnable
    ) : Timer.Task() {

        // Runs on the Timer's thread and only hands the runnable to postRunnable, so it executes
        // on the render loop.
        override fun run() = Gdx.app.postRunnable(mRunnable)
    }

    /**
     * A scheduler which executes actions on LibGDX OpenGL loop
     */
    private class GdxScheduler : SchedulerFactory.Scheduler() {
        // Same instance of the handle, for every operation
        private val handle = CompositeDisposable()
        override fun dispose() = handle.dispose()
        override fun isDisposed() = handle.isDisposed()
        /**
         * Every call returns the same scheduler-wide handle, so disposing it disposes the whole
         * scheduler.
         */
        override fun post(run: Runnable): Disposable = apply { Gdx.app.postRunnable(run) }.let { handle }
        override fun postDelayed(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
                apply {
                    Timer.schedule(
                            PostRunnableTask(run),
                            unit.toMillis(delay) / 1000f)
                }.let { handle }
    }
}

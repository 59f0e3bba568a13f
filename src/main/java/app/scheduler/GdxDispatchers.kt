package app.scheduler

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.utils.Timer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.Scheduler

/**
 * Scheduler that posts runnables to the opengl thread.
 */
object GdxDispatchers : Scheduler() {

    override fun createWorker(): Scheduler.Worker = GdxScheduler()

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
    private class GdxScheduler : Scheduler.Worker() {
        // Same instance of the handle, for every operation
        private val handle = CompositeDisposable()
        override fun dispose() = handle.dispose()
        override fun isDisposed() = handle.isDisposed()
        /**
         * Every call returns the same scheduler-wide handle, so disposing it disposes the whole
         * scheduler.
         */
        override fun schedule(run: Runnable): Disposable = apply { Gdx.app.postRunnable(run) }.let { handle }
        override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
                apply {
                    Timer.schedule(
                            PostRunnableTask(run),
                            unit.toMillis(delay) / 1000f)
                }.let { handle }
    }
}

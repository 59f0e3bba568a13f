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
        // The tasks not yet run; disposing the worker disposes them all.
        private val handle = CompositeDisposable()
        override fun dispose() = handle.dispose()
        override fun isDisposed() = handle.isDisposed()
        /**
         * Every call returns the task's own handle: a task disposed before its turn, or whose
         * worker was disposed, does not run.
         */
        override fun schedule(run: Runnable): Disposable = PostedTask(run, handle).also { Gdx.app.postRunnable(it) }
        override fun schedule(run: Runnable, delay: Long, unit: TimeUnit): Disposable =
                PostedTask(run, handle).also {
                    Timer.schedule(
                            PostRunnableTask(it),
                            unit.toMillis(delay) / 1000f)
                }
    }

    private class PostedTask(private val action: Runnable, private val worker: CompositeDisposable) : Runnable, Disposable {
        @Volatile
        private var disposed = false

        init {
            // A worker that is already disposed disposes the task at once.
            worker.add(this)
        }

        override fun run() {
            if (!disposed) {
                worker.delete(this)
                action.run()
            }
        }

        override fun dispose() {
            disposed = true
            worker.delete(this)
        }

        override fun isDisposed() = disposed
    }
}

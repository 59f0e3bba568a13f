package coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handleCoroutineException

/**
 * Abstract base class for implementation of coroutines.
 *
 * @param parentContext the context of the parent coroutine.
 * @param initParentJob initializes parent job if `true`.
 * @param active if `true`, the coroutine is created in _active_ state.
 */
public abstract class AbstractCoroutine<in T>(
    parentContext: CoroutineContext,
    initParentJob: Boolean,
    active: Boolean
) : JobSupport(active), Continuation<T>, CoroutineScope {
    /**
     * Runs before `context` below is initialised, so it reads parentContext directly.
     */
    init {
        // Sets up the parent-child relationship with the job of the parent context.
        if (initParentJob) initParentJob(parentContext[Job])
    }

    /**
     * The context of this coroutine, including this coroutine as a [Job].
     */
    public final override val context: CoroutineContext = parentContext + this

    /**
     * Same as [context].
     */
    public override val coroutineContext: CoroutineContext get() = context

    /**
     * Indicates that coroutine is active.
     */
    public override val isActive: Boolean get() = super.isActive

    /**
     * Invoked with the new state after this coroutine was resumed.
     */
    protected open fun afterResume(state: Any?) {
        afterCompletion(state)
    }

    /**
     * Returns the message used when this coroutine is cancelled.
     */
    protected override fun nameString(): String = "${getClassSimpleName(this)} was cancelled"

    /**
     * Final so every uncaught exception goes to the context's CoroutineExceptionHandler, if any.
     */
    final override fun handleException(exception: Throwable) {
        handleCoroutineException(context, exception)
    }

    /**
     * Prefixes the name of the coroutine from its context, if there is one.
     */
    public override fun debugName(): String {
        // Without a CoroutineName the plain name is used. A name of io gives "io":<plain name>.
        val coroutineName = context.coroutineName ?: return super.debugName()
        return "\"$coroutineName\":${super.debugName()}"
    }

    /**
     * Invoked when this coroutine completes normally with the specified [value].
     */
    protected open fun onSuccess(value: T) {}

    /**
     * Invoked when this coroutine completes exceptionally with the specified [cause].
     *
     * @param cause the exception that caused the coroutine's cancellation.
     * @param handled whether or not the [cause] was handled
     */
    protected open fun onCancelled(cause: Throwable, handled: Boolean) {}

    @Suppress("UNCHECKED_CAST")
    final override fun onCompletionInternal(state: Any?) {
        // CompletedExceptionally covers both failure and cancellation. Any other state is the
        // success value.
        if (state is CompletedExceptionally)
            onCancelled(state.cause, state.handled)
        else
            onSuccess(state as T)
    }

    /**
     * Starts this coroutine with the given code [block] and [start] strategy.
     */
    public fun <R> startCoroutine(start: CoroutineStart, receiver: R, block: suspend R.() -> T) {
        // The start strategy decides when and how block runs, with this coroutine as its
        // completion.
        start(block, receiver, this)
    }

    final override fun resumeWith(result: Result<T>) {
        val state = makeCompletingOnce(result.withCancellationHandler())
        // Children are still running, so completion finishes later and afterResume must wait.
        if (state === COMPLETING_AWAITING_CHILDREN) return
        afterResume(state)
    }
}

package coroutines

import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Use this function to start a coroutine to avoid unnecessary dispatches.
 *
 * The receiver is invoked directly in the caller's stack frame with the thread context of [completion].
 * If its execution completes without suspending, [completion] is resumed immediately with the result;
 * an exception thrown by the receiver resumes [completion] with that exception.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val continuation = probeCoroutineCreated(completion)
    val result = try {
        val context = completion.context
        // The thread context of completion is entered before the block runs. It is restored in the
        // finally even if the block throws.
        val cr = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, continuation)
        } finally {
            restoreThreadContext(context, cr)
        }
    } catch (e: Throwable) {
        continuation.resumeWith(Result.failure(e))
        // Returning here keeps the success path below from resuming the continuation a second
        // time.
        return
    }
    // A suspended block resumes the continuation itself later, so it must not be resumed here.
    if (result !== COROUTINE_SUSPENDED)
        continuation.resumeWith(Result.success(result as T))
}

/**
 * Invokes [block] directly with this coroutine as its continuation and completes the coroutine
 * with the outcome, unless the block suspended or the coroutine still waits for its children.
 * A failure of the coroutine is rethrown.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> ScopeCoroutine<in T>.runSuspendBlock(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // A thrown exception is wrapped as a result so it takes the same completion path as a
        // value.
        CompletedExceptionally(e, false)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val obj = makeCompletingOnce(result)
    // COMPLETING_WAITING_CHILDREN marks a coroutine still waiting for its children, reported to the caller as
    // suspended.
    return if (obj === COMPLETING_WAITING_CHILDREN) {
        COROUTINE_SUSPENDED
    } else if (obj is CompletedExceptionally) {
        // The coroutine's failure is rethrown rather than returned.
        throw obj.cause
    } else {
        unboxState(obj)
    }
}

/**
 * Like [runSuspendBlock], but a failure of type [TimeoutCancellationException] that belongs to this coroutine is not rethrown:
 * the block's own failure is thrown instead, or its result is returned.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> ScopeCoroutine<in T>.runSuspendBlockCatching(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e, false)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val cancelled = makeCompletingOnce(result)
    return if (cancelled === COMPLETING_WAITING_CHILDREN) {
        COROUTINE_SUSPENDED
    } else if (cancelled is CompletedExceptionally) {
        val cause = cancelled.cause
        // Only a TimeoutCancellationException whose coroutine is this coroutine is swallowed. Every other cause is rethrown.
        if (cause !is TimeoutCancellationException || cause.coroutine !== this)
            throw cause
        else if (result is CompletedExceptionally)
            throw result.cause
        else
            result
    } else {
        unboxState(cancelled)
    }
}

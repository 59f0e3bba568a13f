package coroutines

import coroutine.b2_2
import coroutine.p2_2
import coroutine.x_2
import jm.a0_2
import jm.h0_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.h_2

/**
 * Use this function to start a coroutine to avoid unnecessary dispatches.
 *
 * The receiver is invoked directly in the caller's stack frame with the thread context of [completion].
 * If its execution completes without suspending, [completion] is resumed immediately with the result;
 * an exception thrown by the receiver resumes [completion] with that exception.
 */
@Suppress("UNCHECKED_CAST")
fun <R, T> (suspend R.() -> T).startCoroutineUndispatched(receiver: R, completion: Continuation<T>) {
    val continuation = h_2.a(completion)
    val result = try {
        val context = completion.context
        // The thread context of completion is entered before the block runs. It is restored in the
        // finally even if the block throws.
        val cr = h0_2.c(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, continuation)
        } finally {
            h0_2.a(context, cr)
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
fun <T, R> a0_2<in T>.runSuspendBlock(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // A thrown exception is wrapped as a result so it takes the same completion path as a
        // value.
        x_2(e, false)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val obj = a0(result)
    // b2_2.b marks a coroutine still waiting for its children, reported to the caller as
    // suspended.
    return if (obj === b2_2.b) {
        COROUTINE_SUSPENDED
    } else if (obj is x_2) {
        // The coroutine's failure is rethrown rather than returned.
        throw obj.a
    } else {
        b2_2.h(obj)
    }
}

/**
 * Like [runSuspendBlock], but a failure of type [p2_2] that belongs to this coroutine is not rethrown:
 * the block's own failure is thrown instead, or its result is returned.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R> a0_2<in T>.runSuspendBlockCatching(receiver: R, block: suspend R.() -> T): Any? {
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        x_2(e, false)
    }
    if (result === COROUTINE_SUSPENDED) {
        return COROUTINE_SUSPENDED
    }
    val cancelled = a0(result)
    return if (cancelled === b2_2.b) {
        COROUTINE_SUSPENDED
    } else if (cancelled is x_2) {
        val cause = cancelled.a
        // Only a p2_2 whose a is this coroutine is swallowed. Every other cause is rethrown.
        if (cause !is p2_2 || cause.a !== this)
            throw cause
        else if (result is x_2)
            throw result.a
        else
            result
    } else {
        b2_2.h(cancelled)
    }
}

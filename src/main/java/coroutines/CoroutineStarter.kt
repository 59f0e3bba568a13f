package coroutines

import kotlinx.coroutines.internal.resumeCancellableWith
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted

// Reports the failure to the completion, then rethrows it to the caller.
private fun resumeWithFailureAndRethrow(completion: Continuation<*>, e: Throwable) {
    // The completion is told first and the caller second, so both see the same exception.
    completion.resumeWith(Result.failure(e))
    throw e
}

/**
 * Resumes this continuation with [Unit] through its interceptor.
 * A failure during the resumption is reported to [fatalCompletion] and rethrown.
 */
fun Continuation<Unit>.startCoroutineCatching(fatalCompletion: Continuation<*>) {
    try {
        // Wraps the continuation with the interceptor from its context.
        val coroutine = intercepted()
        coroutine.resumeCancellableWith(Result.success(Unit), null)
    } catch (e: Throwable) {
        // The failure goes to fatalCompletion, not to this continuation.
        resumeWithFailureAndRethrow(fatalCompletion, e)
    }
}

/**
 * Creates a coroutine from this block and resumes it with [Unit] through its interceptor,
 * passing [onCancellation] along. A failure during the start is reported to [completion] and rethrown.
 */
fun <R, T> (suspend R.() -> T).startCoroutineCancellable(
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) {
    try {
        // Creating, intercepting and resuming share one try, so a failure in any of them reaches
        // completion.
        val coroutine = createCoroutineUnintercepted(receiver, completion).intercepted()
        coroutine.resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithFailureAndRethrow(completion, e)
    }
}

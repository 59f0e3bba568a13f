/*
 * Maps Kotlin Result values to and from completion states: failures travel as
 * CompletedExceptionally, and successes travel as the raw value.
 */
package coroutine

import kotlin.coroutines.Continuation

/**
 * Converts a completion [state] into a [Result].
 */
internal fun <T> unwrapResult(state: Any?, uCont: Continuation<T>): Result<T> =
    if (state is CompletedExceptionally)
        Result.failure(state.cause)
    else
        @Suppress("UNCHECKED_CAST")
        Result.success(state as T)

internal fun <T> Result<T>.toFailureResult(caller: CancellableContinuation<*>): Any? =
    fold({ it }, { CompletedExceptionally(it) })

/**
 * A non-null callback wraps a success as CompletedWithCancellation, keeping the callback with the
 * value.
 */
internal fun <T> Result<T>.withCancellationHandler(onCancellation: ((cause: Throwable) -> Unit)? = null): Any? =
    fold(
        onSuccess = { if (onCancellation != null) CompletedWithCancellation(it, onCancellation) else it },
        onFailure = { CompletedExceptionally(it) }
    )

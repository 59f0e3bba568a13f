package coroutine

import coroutines.startCoroutineCatching
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted

/**
 * Coroutine created in the inactive state; its [block] is started in [onStart].
 */
private class LazyCoroutine<T>(
    parentContext: CoroutineContext,
    block: suspend CoroutineScope.() -> T) : StandaloneCoroutine<T>(parentContext, active = false) {
    /**
     * Built up front but not run. The coroutine stays inactive until started.
     */
    private val continuation = block.createCoroutineUnintercepted(this, this)

    override fun onStart() {
        // The block runs only when the inactive job is started, not at construction.
        continuation.startCoroutineCatching(this)
    }
}

/*
 * Adapts a DeferredValue into a ListenableFuture by wiring the future's completer to the value's
 * completion callback.
 */
package app.futures

import androidx.concurrent.futures.CallbackToFutureAdapter
import coroutine.DeferredValue
import java.util.concurrent.CancellationException

fun <T> DeferredValue<out T>.asListenableFuture(tag: Any? = "Deferred.asListenableFuture") = CallbackToFutureAdapter.getFuture<T> {
    attachCompletion(tag, it)
}

private fun <T> DeferredValue<out T>.attachCompletion(tag: Any?, completer: CallbackToFutureAdapter.Completer<T>): Any? {
    invokeOnCompletion {
        if (it != null) {
            // A CancellationException cancels the future rather than failing it with an exception.
            if (it is CancellationException)
                completer.setCancelled()
            else
                completer.setException(it)
        } else {
            completer.set(getCompleted())
        }
    }
    return tag
}

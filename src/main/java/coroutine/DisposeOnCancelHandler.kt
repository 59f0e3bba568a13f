/*
 * Cancel handler that disposes its wrapped handle on invocation, whatever the cause.
 */
package coroutine

internal class DisposeOnCancelHandler(
    private val handle: DisposableHandle) : CancelHandler() {
    override fun invoke(cause: Throwable?) {
        handle.dispose()
    }
}

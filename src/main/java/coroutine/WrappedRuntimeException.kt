/*
 * Runtime exception that always carries a message and a non-null cause.
 */
package coroutine

class WrappedRuntimeException(
    message: String,
    cause: Throwable) : RuntimeException(message, cause)

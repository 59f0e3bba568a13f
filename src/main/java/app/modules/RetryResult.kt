/*
 * Enumerates three outcomes: passing, needing another try, or propagating the error.
 */
package app.modules

enum class RetryResult {
    PASS,
    NEED_TO_RETRY,
    PROPAGATE_ERROR
}

/*
 * Declares three overflow policies in the order SUSPEND, DROP_OLDEST, DROP_LATEST.
 */
package app.flow

enum class OverflowPolicy {
    SUSPEND,
    DROP_OLDEST,
    DROP_LATEST
}

/*
 * Declares a single operation for waiting a given number of milliseconds.
 */
package billing2

interface DelayScheduler {
    fun waitMillis(millis: Int)
}

/*
 * Declares a single completion callback, onDone, with no arguments or result.
 */
package app.ui3

interface Callback2 {
    fun onDone()
}

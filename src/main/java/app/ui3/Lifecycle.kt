/*
 * Declares start, stop and destroy callbacks for an owner to invoke.
 */
package app.ui3

interface Lifecycle {
    fun onStart()
    fun onStop()
    fun onDestroy()
}

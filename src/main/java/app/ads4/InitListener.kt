/*
 * Callback fired once ad setup finishes and the manager is ready.
 */
package app.ads4

interface InitListener {
    fun onInitialized()
}

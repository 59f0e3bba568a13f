/*
 * Drives an impression for AutoHider: prepare, start with a listener, colour, hide and reset.
 */
package app.ui3

interface ImpressionResolver {
    fun start(listener: ImpressionListener, impressionSource: String)
    fun reset()
    fun hide()
    fun prepare()
    fun isReady(): Boolean
    fun onPrepared()
    fun setProgressColor(color: Int)
}

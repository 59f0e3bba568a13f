/*
 * Receives either a successful connection or the Throwable that ended it.
 */
package billing5

interface ConnectionListener {
    fun onConnected()
    fun onConnectionError(error: Throwable)
}

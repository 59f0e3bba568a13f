/*
 * Notified when a service connects or fails with a Throwable.
 */
package billing5

interface ServiceListener {
    fun onServiceConnected()
    fun onServiceError(error: Throwable)
}

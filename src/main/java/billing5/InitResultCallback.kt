/*
 * Reports an initialization outcome: plain success, or failure carrying a Throwable.
 */
package billing5

interface InitResultCallback {
    fun onSuccess()
    fun onError(error: Throwable)
}

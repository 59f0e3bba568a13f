/*
 * Reports readiness, a general error, or an error tied to one ProductStorage.
 */
package billing5

interface StorageInitCallback {
    fun onReady()
    fun onError(error: Throwable)
    fun onStorageError(storage: ProductStorage, error: Throwable)
}

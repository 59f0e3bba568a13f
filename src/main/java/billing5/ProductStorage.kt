/*
 * Contract for finding products by sku and offer index, checking ownership and connecting, with a
 * listener told how initialization ended.
 */
package billing5

interface ProductStorage {
    fun findProduct(sku: String, offerIndex: Int = 0): Product?
    fun isOwned(product: Product): Boolean
    val ready: Boolean
    fun connect()
    val connected: Boolean
    fun setInitListener(listener: StorageListener?)

    interface StorageListener {
        fun onInitSuccess()
        fun onInitError(storage: ProductStorage, error: Throwable)
    }
}

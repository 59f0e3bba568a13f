/*
 * Combines several product storages into one. A product lookup returns the first match in
 * insertion order, ownership needs only one storage to agree, and ready and connected need all
 * storages. The composite becomes the init listener of each storage it holds. It turns their
 * separate results into one outcome for the callback given at construction.
 */
package billing5

class CompositeProductsStorage(
    androidProductsStorage: ProductStorage,
    private val purchaserInitListener: StorageInitCallback
) : ProductStorage, ProductStorage.StorageListener {

    private val storages = mutableListOf<ProductStorage>(androidProductsStorage)

    init {
        androidProductsStorage.setInitListener(this)
    }

    private fun hasReadyStorage(): Boolean = storages.any { it.ready }

    private fun isReadyForInit(): Boolean {
        // && binds before ||. With two connected storages of which only one is ready, ready is
        // false but connected && hasReadyStorage() is true, so onReady fires.
        return ready || connected && hasReadyStorage()
    }

    override fun onInitSuccess() {
        if (isReadyForInit()) {
            purchaserInitListener.onReady()
        }
    }

    override fun onInitError(
        storage: ProductStorage,
        error: Throwable
    ) {
        purchaserInitListener.onStorageError(
            storage = storage,
            error = error
        )

        // If any storage is still unconnected, only the storage error is reported here.
        if (connected && hasReadyStorage()) {
            purchaserInitListener.onReady()
        } else if (connected && !hasReadyStorage()) {
            purchaserInitListener.onError(RuntimeException("No storage can be initialized"))
        }
    }

    /**
     * Added storages come after the constructor's storage, so findProduct checks them last.
     */
    fun addStorage(storage: ProductStorage) {
        storage.setInitListener(this)
        storages.add(storage)
    }

    override fun findProduct(
        sku: String,
        offerIndex: Int
    ): Product? {
        var product: Product?
        for (storage in storages) {
            product = storage.findProduct(sku, offerIndex)
            if (product != null) {
                return product
            }
        }
        return null
    }

    override fun isOwned(product: Product): Boolean {
        return storages.any { it.isOwned(product) }
    }

    override val ready: Boolean
        get() = storages.all { it.ready }

    override val connected: Boolean
        get() = storages.all { it.connected }

    override fun connect() {
        for (storage in storages) {
            storage.connect()
        }
    }

    override fun setInitListener(listener: ProductStorage.StorageListener?) {
    }
}

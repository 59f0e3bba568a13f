/*
 * Runs purchases through a store resolver, which is combined with an optional extra storage in a
 * CompositeProductsStorage. Construction asks the resolver to query the products. On success it
 * clears the resolver, then connects all storages and settles any cancelled purchase held in
 * CancelStorage. Readiness reaches the caller's init listener and then starts a check of a saved
 * trial subscription. Purchases go through a wrapper that logs each outcome and updates
 * subscription state before calling the caller's callback.
 */
package billing5

import app.adtracking.AdEventCallback

open class PurchaseController<T : StoreResolver>(
    var cancelStorage: CancelStorage,
    val storeResolver: T,
    private val products: List<Product>,
    val purchaserInitListener: StorageInitCallback,
    val logger: AdEventCallback,
    private val activeSubscriptionStorage: ActiveSubscriptionStorage,
    purchaseNotificationCallback: PurchaseCallback,
    additionalProductsStorage: ProductStorage?
) : PurchaseManager {

    /**
     * Passes every event to purchaserInitListener unchanged, except that readiness also runs
     * checkSubscriptionExpiry after the caller has been told.
     */
    private val initListener = object : StorageInitCallback {

        override fun onReady() {
            purchaserInitListener.onReady()
            checkSubscriptionExpiry()
        }

        override fun onError(error: Throwable) {
            purchaserInitListener.onError(error)
        }

        override fun onStorageError(storage: ProductStorage, error: Throwable) {
            purchaserInitListener.onStorageError(storage, error)
        }
    }

    /**
     * The resolver is the first storage, so its products win when several storages know the same
     * sku.
     */
    private val compositeStorage = CompositeProductsStorage(
        storeResolver,
        initListener
    )

    init {
        // The extra storage is added before the query starts, so its init results also pass
        // through the composite.
        additionalProductsStorage?.let { compositeStorage.addStorage(it) }

        // Store-pushed updates are wrapped with source purchases_update and no params. Query
        // failures reach the caller as errors of the resolver's storage.
        storeResolver.queryProducts(
            productList = products,
            purchaseCallback = PurchaseCallbackWrapper(
                callback = purchaseNotificationCallback,
                source = "purchases_update"
            ),
            onInitSuccess = ::onStoreInited,
            onInitError = { error ->
                reportStorageError(
                    storage = storeResolver,
                    error = error
                )
            }
        )
    }

    private fun finishPurchaserInit() {
        compositeStorage.connect()
        // A cancelled purchase is either restored once the store connects or its product is consumed directly
        if (cancelStorage.isCancelled) {
            val connectionListener = object : ConnectionListener {

                override fun onConnected() {
                    clearCancelStorage()
                }

                override fun onConnectionError(error: Throwable) {
                    reportStorageError(
                        storage = compositeStorage,
                        error = error
                    )
                }

                fun clearCancelStorage() {
                    cancelStorage.clear()
                }

                fun onClearError(failedProduct: Product, error: Throwable) {
                    reportStorageError(
                        storage = compositeStorage,
                        error = error
                    )
                }

                fun onCleared(clearedProduct: Product) {
                    clearCancelStorage()
                }
            }
            if (cancelStorage.isRestoreNeeded) {
                // The cancel record is cleared once the store connects. A connection error is
                // reported against the composite, and the record is kept.
                storeResolver.addConnectionListener(connectionListener)
            } else if (cancelStorage.isCancelled) {
                // The cancel key is looked up as a sku. If no storage knows it, nothing is
                // consumed and the record is kept.
                val product = compositeStorage.findProduct(
                    sku = cancelStorage.cancelKey
                )
                if (product != null) {
                    storeResolver.consume(
                        product = product,
                        onCleared = connectionListener::onCleared,
                        onError = connectionListener::onClearError
                    )
                }
            }
        }
    }

    /**
     * For example, with a saved trialEndTime of 1,000 and a current time of 1,500, the trial
     * counts as over. No saved sku, or a sku that matches no product, ends the check early.
     */
    private fun checkSubscriptionExpiry() {
        val subscriptionSku = activeSubscriptionStorage.sku ?: return
        val subscription = compositeStorage.findProduct(subscriptionSku) ?: return
        val endTime = activeSubscriptionStorage.trialEndTime
        if (System.currentTimeMillis() >= endTime) {
            if (storeResolver.isOwned(subscription)) {
                logger.onInitialized()
            }
            // Cleared whether or not the subscription is still owned, so a later readiness does
            // not repeat the check.
            activeSubscriptionStorage.clear()
        }
    }

    private fun reportStorageError(
        storage: ProductStorage,
        error: Throwable
    ) {
        purchaserInitListener.onStorageError(
            storage = storage,
            error = error
        )
    }

    /**
     * Clearing the resolver must succeed before finishPurchaserInit runs. On failure the error is
     * reported and the storages are never connected.
     */
    private fun onStoreInited() {
        clear(
            onCleared = ::finishPurchaserInit,
            onError = { error ->
                reportStorageError(
                    storage = storeResolver,
                    error = error
                )
            }
        )
    }

    override fun clear(
        onCleared: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        storeResolver.clear(
            onCleared = onCleared,
            onError = onError
        )
    }

    override fun buy(
        product: Product,
        purchaseCallback: PurchaseCallback,
        source: String,
        params: Map<String, String>?,
        runningPurchaseToken: String?
    ) {
        // Logged before the store is asked to buy, using the caller's source and params.
        logger.onLoaded(product, source, params)
        // Inside with, the resolver is the innermost receiver, so this buy call goes to the
        // resolver rather than back into this method.
        with(storeResolver) {
            buy(
                product = product,
                purchaseCallback = PurchaseCallbackWrapper(
                    callback = purchaseCallback,
                    source = source,
                    params = params
                ),
                source = source,
                params = params,
                runningPurchaseToken = runningPurchaseToken
            )
        }
    }

    /**
     * True when any storage reports the product as owned.
     */
    open fun isProductSupported(product: Product): Boolean {
        return compositeStorage.isOwned(product)
    }

    /**
     * Inner class, so each callback can log through the controller's logger with this purchase's
     * source and params before passing the event to the wrapped callback.
     */
    private inner class PurchaseCallbackWrapper(
        private val callback: PurchaseCallback,
        private val source: String,
        private val params: Map<String, String>? = null
    ) : PurchaseCallback {
        override fun onPurchaseError(product: Product, error: Throwable) {
            logger.onLoadFailed(product, source, error.message ?: "", params)
            callback.onPurchaseError(product, error)
        }

        override fun onPurchaseCompleted(product: Product) {
            // Completed and restored purchases reconnect every storage, the same way
            // finishPurchaserInit does at startup.
            compositeStorage.connect()
            logger.onClicked(product, source, params)
            callback.onPurchaseCompleted(product)
        }

        override fun onPurchaseCancelled(product: Product) {
            logger.onShown(product, source, params)
            callback.onPurchaseCancelled(product)
        }

        override fun onPurchaseRestored(product: Product) {
            compositeStorage.connect()
            logger.onRewarded(product, source, params)
            // A trial subscription saves its trial length, so a 7-day trial gives 7 × 86,400,000 =
            // 604,800,000 ms. A subscription without a trial calls onInitialized at once instead.
            if (product.isSubscription) {
                if (product.hasFreeTrial) {
                    // The !! expects every product with hasFreeTrial to carry a freeTrialPeriod,
                    // and only that period's days are counted.
                    activeSubscriptionStorage.saveSubscription(
                        product.sku,
                        product.freeTrialPeriod!!.daysInMillis()
                    )
                } else {
                    logger.onInitialized()
                }
            }
            callback.onPurchaseRestored(product)
        }

        override fun onPurchaseUpdated(product: Product) {
            logger.onClosed(product, source, params)
            callback.onPurchaseUpdated(product)
        }
    }
}

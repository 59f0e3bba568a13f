/*
 * Extends PurchaseController so it also drives its store resolver. start opens the store
 * connection, and handleActivityResult passes activity results to the resolver and returns its
 * answer. The secondary constructor lets callers pass only a Context, and it builds the cancel and
 * subscription storages backed by SharedPreferences.
 */
package billing5

import android.content.Context
import android.content.Intent
import app.adtracking.AdEventCallback

class BillingController<T : AndroidStoreResolver> internal constructor(
    cancelStorage: CancelStorage,
    androidStoreResolver: T,
    products: List<Product>,
    purchaserInitListener: StorageInitCallback,
    inappLogger: AdEventCallback,
    activeSubscriptionStorage: ActiveSubscriptionStorage,
    purchaseNotificationCallback: PurchaseCallback,
    additionalProductsStorage: ProductStorage?,
) : PurchaseController<T>(
    cancelStorage,
    androidStoreResolver,
    products,
    purchaserInitListener,
    inappLogger,
    activeSubscriptionStorage,
    purchaseNotificationCallback,
    additionalProductsStorage
) {
    /**
     * Kept with its concrete type T so startConnection and processActivityResult can be called on
     * it directly.
     */
    private val resolver = androidStoreResolver

    fun start() {
        resolver.startConnection()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return resolver.processActivityResult(requestCode, resultCode, data)
    }

    /**
     * additionalProductsStorage defaults to null, and both storages are created anew on each
     * construction from the given Context.
     */
    constructor(
        context: Context,
        androidStoreResolver: T,
        products: List<Product>,
        purchaserInitListener: StorageInitCallback,
        inappLogger: AdEventCallback,
        purchaseNotificationCallback: PurchaseCallback,
        additionalProductsStorage: ProductStorage? = null
    ) : this(
        CancelPurchaseStorage(context),
        androidStoreResolver,
        products,
        purchaserInitListener,
        inappLogger,
        SharedPrefsSubscriptionStorage(context),
        purchaseNotificationCallback,
        additionalProductsStorage
    )
}

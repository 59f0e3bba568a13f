/*
 * Exposes the platform's in-app store through the IaPurchaser interface, using a StoreResolver for
 * billing calls and an AndroidBillingStore to decide how to restore purchases. The constructor
 * starts resolver initialization. On success, onStoreInited copies price, currency and ownership
 * into each product, connects through the current activity, tries a restore and then runs
 * initCallback. The activity is held weakly: once it is gone, buy does nothing and initialization
 * logs an error, unless setActivity supplies a new activity. Resolver errors are only logged.
 */
package com.dradario.inapplibrary

import android.app.Activity
import android.content.Intent
import android.util.Log
import java.lang.ref.WeakReference

class AndroidIaPurchaser(
        context: Activity,
        private val storeResolver: StoreResolver,
        private val products: List<IaProduct>,
        private val initCallback: (() -> Unit)?): IaPurchaser {

    companion object {
        private var tag: String = "InApp"
    }

    var activityRef: WeakReference<Activity> = WeakReference(context)
    var store: InAppStore = AndroidBillingStore(context)

    init {
        // Properties initialize in declaration order, so activityRef and store are already set if
        // the resolver calls back before the constructor returns.
        storeResolver.initialize(context, products, { onStoreInited() }, { error -> handleError(error) })
    }

    private class ContextMissedException : NullPointerException("Context missed. Activity is null")
    private class RestoreListener(private val purchaser: AndroidIaPurchaser,
                                  private val onError: (Throwable) -> Unit,
                                  private val onComplete: () -> Unit) : IaPurchaser.RestoreCallback {

        override fun onProductRestored(sku: String) {
            finish()
        }

        override fun onRestoreComplete() {
            finish()
        }

        override fun onRestoreFailed(sku: String, error: Throwable) {
            onError(error)
        }

        /**
         * Both a single restored product and a finished restore come here, reporting completion
         * and then releasing the store.
         */
        private fun finish() {
            onComplete()
            purchaser.store.release()
        }
    }

    override fun buy(product: IaProduct, callback: IaPurchaser.PurchaseCallback) {
        activityRef.get()?.let { activity ->
            storeResolver.buy(activity, product.sku, product.productType,
                    onSuccess = {
                        onPurchaseSucceeded(product, callback)
                    },
                    onFailure = { responseCode, error ->
                        onPurchaseFailed(product, error, callback)
                    })
        }
    }

    override fun findProduct(sku: String): IaProduct? = products.find { it.sku == sku }

    /**
     * The activity must forward its results here so the resolver can finish purchase flows; the
     * resolver's return value is passed back unchanged.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return storeResolver.onActivityResult(requestCode, resultCode, data)
    }

    fun setActivity(activity: Activity) {
        activityRef = WeakReference(activity)
    }

    private fun onPurchaseSucceeded(product: IaProduct, callback: IaPurchaser.PurchaseCallback) {
        product.isBought = true
        callback.onSuccess(product)
    }

    private fun onPurchaseFailed(product: IaProduct, e: Throwable?, callback: IaPurchaser.PurchaseCallback) {
        callback.onFailure(product, e)
    }

    private fun handleError(e: Throwable) {
        logError(e)
    }

    private fun logError(e: Throwable) {
        Log.w(tag, e)
    }

    private fun onStoreInited() {
        products.forEach {
            it.price = storeResolver.getPrice(it.sku)
            // Prices arrive in micro-units; dividing by a Float keeps the fractional part of the
            // amount.
            it.priceAmount = storeResolver.getPriceMicros(it.sku) / StoreResolver.MICROS_DIVISOR.toFloat()
            it.currency = storeResolver.getCurrency(it.sku)
            it.isBought = storeResolver.isPurchased(it.sku)
        }
        activityRef.get()?.let {
            storeResolver.connect(it, {
                // initCallback runs directly only when no restore was started; otherwise the
                // restore listener runs it.
                if (!tryRestore({ initCallback?.invoke() }, { handleError(it) })) {
                    initCallback?.invoke()
                }
            }, {
                handleError(it)
            })
        } ?: run {
            // Without an activity the resolver never connects, so initCallback is not called.
            logError(ContextMissedException())
        }
    }

    // Returns false when the store is unavailable and no restore was started.
    private fun tryRestore(onComplete: () -> Unit, onError: (e: Throwable) -> Unit): Boolean {
        if (store.isAvailable()) {
            RestoreListener(this, onError, onComplete).let {
                when {
                    // A whole-store restore is used when available; otherwise only the SKU the
                    // store reports as restorable is restored.
                    store.isRestoreAvailable() -> storeResolver.restore(it)
                    store.isAvailable() -> storeResolver.restore(store.getRestorableSku(), it)
                }
            }
            return true
        }
        return false
    }

}

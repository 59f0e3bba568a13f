package app.keys

import android.app.Activity
import android.app.Application
import android.content.Intent
import app.adtracking.AdEventCallback
import app.service.ToggleSettings
import billing3.BillingService
import billing5.BillingController
import billing5.BillingInitializeException
import billing5.Product
import billing5.ProductStorage
import billing5.PurchaseHelper
import billing5.StorageInitCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

/**
 * The app's purchaser: the BillingService of screens and presenters and the PurchaseFlow of the
 * activities. Once the product list that the promo config hands over has products, it builds the
 * Play store stack, a billing5.BillingController over an app.billing.BillingController;
 * reinitialize() builds it anew.
 *
 * observeReady() is the premium stream: the ToggleSettings flags, where the in-app flag follows
 * the store (owned verified purchases once the store is ready, a LEGAL purchase after a flow).
 * observeLoading() turns true once the store has listed the products.
 */
class InAppPurchaser(
    private val application: Application,
    private val settings: ToggleSettings,
    private val logger: AdEventCallback,
    inApps: Observable<@JvmSuppressWildcards () -> List<Product>>
) : BillingService, PurchaseFlow {

    private val activityProvider = PurchaseHelper(null).apply { register(application) }
    private val premium = BehaviorSubject.createDefault(isPremium())
    private val productsReady = BehaviorSubject.createDefault(false)

    private var productsProvider: (() -> List<Product>)? = null
    private var products: List<Product> = emptyList()
    private var controller: BillingController<app.billing.BillingController>? = null
    private var initError: Throwable? = null

    /**
     * Purchases the store reports outside a purchase flow (the restore on connect).
     */
    private val purchaseNotifications = object : EmptyBillingListener() {
        override fun onPurchaseRestored(product: Product) {
            grantPremium()
        }
    }

    init {
        inApps
            .doOnNext { productsProvider = it }
            .switchMap { provider ->
                // Before the promo config is parsed its product list is empty, so it is asked for
                // again until it has products.
                Observable.fromCallable { hasProducts(provider) }
                    .repeatWhen { done -> done.delay(PRODUCTS_RETRY_SECONDS, TimeUnit.SECONDS).take(PRODUCTS_RETRIES) }
                    .filter { it }
                    .take(1)
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { connect({}, {}) }
    }

    private fun hasProducts(provider: () -> List<Product>): Boolean =
        try {
            provider().isNotEmpty()
        } catch (e: Exception) {
            false
        }

    private fun isPremium(): Boolean = settings.isEnabled() || settings.isLocked()

    private fun grantPremium() {
        settings.setEnabled(true)
        premium.onNext(isPremium())
    }

    private fun connect(onConnected: () -> Unit, onError: (Throwable) -> Unit) {
        val requested = try {
            productsProvider?.invoke().orEmpty()
        } catch (e: Exception) {
            onError(e)
            return
        }
        if (requested.isEmpty()) {
            onError(IllegalStateException("No products to query"))
            return
        }
        controller?.storeResolver?.endConnection()
        products = requested
        initError = null
        productsReady.onNext(false)
        controller = BillingController(
            application,
            app.billing.BillingController(application, PublicKeyParts.getPublicKey(), false, activityProvider),
            requested,
            InitListener(onConnected, onError),
            logger,
            purchaseNotifications
        )
    }

    private inner class InitListener(
        private val onConnected: () -> Unit,
        private val onError: (Throwable) -> Unit
    ) : StorageInitCallback {

        override fun onReady() {
            val owned = controller?.let { current -> products.any { current.isProductSupported(it) } } ?: false
            settings.setEnabled(owned)
            premium.onNext(isPremium())
            productsReady.onNext(true)
            onConnected()
        }

        override fun onError(error: Throwable) {
            if (initError == null) initError = error
            productsReady.onNext(false)
            onError.invoke(error)
        }

        override fun onStorageError(storage: ProductStorage, error: Throwable) {
            if (productsReady.value != true && initError == null) initError = error
        }
    }

    override fun getProduct(sku: String): Product? = controller?.storeResolver?.findProduct(sku)

    override fun reinitialize(onReInitSuccess: () -> Unit, onError: (Throwable) -> Unit, showProgress: Boolean) {
        connect(onReInitSuccess, onError)
    }

    override fun purchase(sku: String, source: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        val current = controller
        val product = getProduct(sku)
        if (current == null || product == null) {
            onError(if (initError is BillingInitializeException) BillingNotSupported() else PurchaseError())
            return
        }
        current.buy(product, object : EmptyBillingListener() {
            // Only a LEGAL purchase (verified signature, Play order id) comes back as restored.
            override fun onPurchaseRestored(product: Product) {
                grantPremium()
                onSuccess()
            }

            override fun onPurchaseCompleted(product: Product) {
                onError(PurchaseError())
            }

            override fun onPurchaseCancelled(product: Product) {
                onError(PurchaseException("Purchase cancelled"))
            }

            override fun onPurchaseError(product: Product, error: Throwable) {
                onError(PurchaseException(error))
            }
        }, source)
    }

    override fun observeReady(): Observable<Boolean> = premium

    override fun observeLoading(): Observable<Boolean> = productsReady

    override fun disconnect() {
        controller?.storeResolver?.endConnection()
        premium.onNext(isPremium())
    }

    override fun attachActivity(activity: Activity) {
        activityProvider.onActivityResumed(activity)
    }

    /**
     * The store connection is app-wide and the activity is held weakly, so an activity's end
     * releases nothing here.
     */
    override fun destroy() {
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean =
        controller?.handleActivityResult(requestCode, resultCode, data) ?: false

    private companion object {
        const val PRODUCTS_RETRY_SECONDS = 2L
        const val PRODUCTS_RETRIES = 30L
    }
}

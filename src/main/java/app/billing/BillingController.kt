/*
 * Implements product storage and purchasing on top of a BillingManager, and keeps purchases and
 * product details in a ProductCache. queryProducts must run first, because it records the products
 * and builds the manager that every other billing call uses. Once the service connects, product
 * details for in-app and subscription types and the current purchases are queried. When all three
 * have answered, purchase history for both types is queried. Only after that do initSucceeded and
 * initFinished become true and the listeners hear of success.
 */
package app.billing

import android.app.Application
import android.content.Intent
import app.billing2.toBillingType
import billing4.BillingManager
import billing4.ProductCache
import billing5.ActivityProvider
import billing5.BillingBaseException
import billing5.BillingException
import billing5.ConnectionListener
import billing5.InitResultCallback
import billing5.NullContextException
import billing5.Product
import billing5.ProductStorage
import billing5.PurchaseCallback
import billing5.ServiceListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase

class BillingController(
    private val application: Application,
    private val key: String,
    private val enableLogs: Boolean,
    activityProvider: ActivityProvider
) : BaseBillingController(activityProvider), ProductStorage {

    /**
     * Assigned only in queryProducts, so any method that touches it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingManager: BillingManager

    /**
     * Holds product details and owned purchases. Ownership checks, lookups and consumption all
     * read it, and it is also handed to the BillingManager.
     */
    private val productStore = ProductCache()

    private var initListener: ProductStorage.StorageListener? = null
    /**
     * Set true by both onInitSuccess and onInitError, so connected reports that initialization
     * ended, not that it succeeded.
     */
    private var initFinished = false
    private var initSucceeded = false


    @Volatile
    private var inAppLoaded = false

    @Volatile
    private var subsLoaded = false

    /**
     * Becomes true once queryPurchases has answered. queryAllSkuDetails resets it to false before
     * each round.
     */
    @Volatile
    private var restoreInProgress = false


    /**
     * Consumes every owned consumable so it can be bought again. With nothing to consume,
     * onCleared runs at once. Otherwise each non-OK result is reported through onError, and
     * onCleared runs only if every result is OK.
     */
    override fun clear(onCleared: () -> Unit, onError: (Throwable) -> Unit) {
        val products = products.filter {
            it.productType == Product.ProductType.CONSUMABLE && isOwned(it)
        }
        val purchases = products.mapNotNull {
            productStore.getPurchase(it.sku)
        }
        if (purchases.isEmpty()) {
            onCleared()
            return
        }
        billingManager.consumePurchases(purchases,
            object : BillingManager.PurchasesResultListener {
                override fun onResults(purchases: List<Purchase>, billingResults: List<BillingResult>) {
                    // For example, two failures out of three results give two onError calls and no
                    // onCleared.
                    val responseCodes = billingResults.map { it.responseCode }
                    responseCodes.filter { it != BillingClient.BillingResponseCode.OK }
                        .forEachIndexed { index, responseCode ->
                            onError(
                                BillingException("Sku ${purchases[index].products.first()} resultCode: $responseCode")
                            )
                        }
                    if (responseCodes.filter { it != BillingClient.BillingResponseCode.OK }
                            .isEmpty()) {
                        onCleared()
                    }
                }
            })
    }

    /**
     * An empty list throws IllegalArgumentException before anything is stored. Otherwise the
     * products are appended to the shared list and a new BillingManager is built, with this as
     * storage and purchase notifications wrapped in CallbackDelegate. The connection is then
     * started, and initialization continues asynchronously from onServiceConnected.
     */
    override fun queryProducts(
        productsList: List<Product>,
        purchaseNotificationCallback: PurchaseCallback,
        onInited: () -> Unit,
        onError: (Throwable) -> Unit
    ) {
        if (productsList.isEmpty()) {
            throw IllegalArgumentException("sku list is empty")
        }
        products.addAll(productsList)
        billingManager = BillingManager(
            application,
            key,
            enableLogs,
            productStore,
            object : ServiceListener {
                // Connecting only starts initialization. onInited fires after details, purchases
                // and history have all returned.
                override fun onServiceConnected() {
                    initAndNotify(onInited, onError)
                }

                // Marks init as finished but failed, so connected becomes true while ready stays
                // false.
                override fun onServiceError(error: Throwable) {
                    onInitError(error)
                    onError(error)
                }

            },
            this,
            CallbackDelegate(purchaseNotificationCallback)
        )
        billingManager.startDataSourceConnections()
    }



    override fun buy(
        product: Product,
        purchaseCallback: PurchaseCallback,
        source: String,
        params: Map<String, String>?,
        runningPurchaseToken: String?
    ) {
        // A blank sku fails require with IllegalArgumentException. With no current activity, the
        // callback gets NullContextException and no flow starts.
        require(!product.sku.isBlank())
        val activity = activity
        if (activity == null) {
            purchaseCallback.onPurchaseError(product, NullContextException())
            return
        }
        // The product type is mapped to the billing client's type, and the callback is wrapped so
        // that restored purchases are reclassified.
        billingManager.launchPurchaseFlow(
            activity,
            product,
            product.productType.toBillingType(),
            CallbackDelegate(purchaseCallback),
            runningPurchaseToken
        )
    }


    override fun findProduct(sku: String, offerIndex: Int): Product? {
        return productStore.findProduct(sku, offerIndex)
    }

    /**
     * Owned means the cache holds a purchase for the sku, whatever the product's legality state.
     */
    override fun isOwned(product: Product): Boolean {
        return productStore.getPurchase(product.sku) != null
    }

    /**
     * Does nothing, and calls neither callback, when no purchase is cached for the sku. On OK the
     * cached purchase is removed and onCleared gets the product. Any other code goes to onError.
     */
    override fun consume(
        product: Product,
        onCleared: ((Product) -> Unit?)?,
        onError: ((Product, Throwable) -> Unit?)?
    ) {
        productStore.getPurchase(product.sku)?.let {
            billingManager.consumePurchase(it
            ) { billingResult, _ ->
                onConsumeResult(
                    product,
                    onCleared,
                    onError,
                    billingResult
                )
            }
        }
    }

    /**
     * Always reports the activity result as not handled.
     */
    override fun processActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        return false
    }


    /**
     * True only after the full init sequence succeeded; a later init error sets it back to false.
     */
    override val ready: Boolean get() {
        return initSucceeded
    }

    /**
     * Replaces the product list with the cached products, but only when the cache has some. An
     * empty cache leaves the current list as it is.
     */
    override fun connect() {
        val storedProducts = productStore.getAllProducts()
        if (storedProducts.isNotEmpty()) {
            products.clear()
            products.addAll(storedProducts)
        }
    }

    override val connected: Boolean get() {
        return initFinished
    }

    override fun setInitListener(listener: ProductStorage.StorageListener?) {
        initListener = listener
    }


    /**
     * Consumes every cached purchase of any type, then calls onConnected only when all results are
     * OK. Each failure goes to onConnectionError. The listener is not stored, so it hears only
     * about this one consume round.
     */
    override fun addConnectionListener(listener: ConnectionListener) {
        // consume if something stays here
        billingManager.consumePurchases(productStore.getAllPurchases(),
            object : BillingManager.PurchasesResultListener {
                override fun onResults(
                    purchases: List<Purchase>,
                    billingResults: List<BillingResult>
                ) {
                    val responseCodes = billingResults.map { it.responseCode }
                    responseCodes.filter { it != BillingClient.BillingResponseCode.OK }
                        .forEachIndexed { index, responseCode ->
                            listener.onConnectionError(
                                BillingException("Sku ${purchases[index].products.first()} resultCode: $responseCode")
                            )
                        }
                    if (responseCodes.filter { it != BillingClient.BillingResponseCode.OK }
                            .isEmpty()) {
                        listener.onConnected()
                    }
                }

            })
    }

    /**
     * Connects the billing client again; once connected the products and purchases are queried
     * anew.
     */
    override fun startConnection() {
        billingManager.startDataSourceConnections()
    }

    /**
     * Closes the connection and empties the product list. The cache is left intact, so connect can
     * restore the list from it.
     */
    fun endConnection() {
        billingManager.endConnection()
        products.clear()
    }

    private fun onConsumeResult(
        product: Product,
        onCleared: ((Product) -> Unit?)?,
        onError: ((Product, Throwable) -> Unit?)?,
        billingResult: BillingResult
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            productStore.removePurchase(product.sku)
            onCleared?.invoke(product)
        } else {
            onError?.invoke(
                product,
                BillingException("Consume response code: $billingResult")
            )
        }
    }

    /**
     * Turns a failed detail query into a BillingBaseException carrying the response code and debug
     * message.
     */
    private fun onSkuDetailsError(
        listener: InitResultCallback,
        billingResult: BillingResult
    ) {
        listener.onError(
            BillingBaseException(
                "can't get sku details, response = ${billingResult.responseCode}, ${billingResult.debugMessage}"
            )
        )
    }

    /**
     * Stores the details, then marks the matching type as done. A type string that is neither
     * INAPP nor SUBS changes no flag.
     */
    private fun onSkuDetailsLoaded(
        listener: InitResultCallback,
        skuDetailsList: List<ProductDetails>,
        skuType: String
    ) {
        productStore.updateProductDetails(skuDetailsList)
        if (skuType == BillingClient.ProductType.INAPP) {
            inAppLoaded = true
        } else if (skuType == BillingClient.ProductType.SUBS) {
            subsLoaded = true
        }
        checkAllLoaded(listener)
    }

    /**
     * Success needs both detail types and the purchase query. Whichever of these callbacks arrives
     * last triggers it, in any order.
     */
    private fun checkAllLoaded(listener: InitResultCallback) {
        if (inAppLoaded && subsLoaded && restoreInProgress) {
            listener.onSuccess()
        }
    }

    /**
     * Wraps the caller's PurchaseCallback. Every event passes straight through except restores.
     */
    private inner class CallbackDelegate(private val delegate: PurchaseCallback) :
        PurchaseCallback {


        override fun onPurchaseError(product: Product, error: Throwable) {
            delegate.onPurchaseError(product, error)
        }

        override fun onPurchaseCompleted(product: Product) {
            delegate.onPurchaseCompleted(product)
        }

        override fun onPurchaseCancelled(product: Product) {
            delegate.onPurchaseCancelled(product)
        }

        /**
         * Reclassifies the product first. A GPA order ID gives LEGAL and the event is passed on as
         * a restore. An owned product without one becomes FAKE and, like NOT_DETECTED, is reported
         * as completed instead of restored.
         */
        override fun onPurchaseRestored(product: Product) {
            updateProductState(product, isOwned(product))
            when (product.legalityState) {
                Product.LegalityState.LEGAL -> {
                    delegate.onPurchaseRestored(product)
                }
                else -> {
                    delegate.onPurchaseCompleted(product)
                }
            }
        }

        override fun onPurchaseUpdated(product: Product) {
            delegate.onPurchaseUpdated(product)
        }
    }


    /**
     * Both init outcomes set initFinished; only the success flag differs. The listener from
     * setInitListener is told if one is set.
     */
    private fun onInitError(error: Throwable) {
        initSucceeded = false
        initFinished = true
        initListener?.onInitError(this, error)
    }

    private fun onInitSuccess() {
        initSucceeded = true
        initFinished = true
        initListener?.onInitSuccess()
    }

    /**
     * Runs in two stages: detail and purchase queries first, then purchase history through a fresh
     * SkuQueryTracker. Init succeeds only after both stages. A failure in the first stage skips
     * the history query.
     */
    private fun initAndNotify(onInited: () -> Unit, onError: (Throwable) -> Unit) {
        queryAllSkuDetails(object : InitResultCallback {
            override fun onSuccess() {
                SkuQueryTracker(billingManager).queryInAppAndSubs {
                    onInitSuccess()
                    onInited.invoke()
                }
            }
            override fun onError(throwable: Throwable) {
                onInitError(throwable)
                onError.invoke(throwable)
            }
        })
    }

    /**
     * Splits products into in-app (consumable or non-consumable) and subscriptions. A type with no
     * products is marked loaded up front. For example, with only subscriptions, inAppLoaded starts
     * true and only the SUBS query is sent.
     */
    private fun queryAllSkuDetails(listener: InitResultCallback) {

        val inAppProducts = products.filter {
            it.productType == Product.ProductType.CONSUMABLE
                    || it.productType == Product.ProductType.NON_CONSUMABLE
        }

        val subsProducts = products.filter {
            it.isSubscription
        }
        val isInApp = inAppProducts.isNotEmpty()
        val isSubs = subsProducts.isNotEmpty()

        //reset states
        inAppLoaded = !isInApp
        subsLoaded = !isSubs
        // Reset so that a purchase result from an earlier round cannot complete this one.
        restoreInProgress = false


        if (isInApp) {
            billingManager.querySkuDetails(BillingClient.ProductType.INAPP,
                inAppProducts.map { it.sku },
                {
                    onSkuDetailsLoaded(listener, it, BillingClient.ProductType.INAPP)

                },
                {
                    onSkuDetailsError(listener, it)
                })
        }
        if (isSubs) {
            billingManager.querySkuDetails(BillingClient.ProductType.SUBS,
                subsProducts.map { it.sku },
                {
                    onSkuDetailsLoaded(listener, it, BillingClient.ProductType.SUBS)
                },
                {
                    onSkuDetailsError(listener, it)
                })
        }
        // With neither type present, both flags start true and success is reported here straight
        // away, without waiting for the purchase query.
        if (inAppLoaded && subsLoaded) {
            listener.onSuccess()
        }
        // The purchase query's completion sets restoreInProgress and re-runs the check, since it
        // may answer before or after the detail queries.
        billingManager.queryPurchases {
            restoreInProgress = true
            checkAllLoaded(listener)
        }
    }

}

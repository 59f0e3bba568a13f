/*
 * Wraps the Play Billing client to connect to the store, look up product details, launch purchase
 * flows and turn purchase results into callbacks and cached inventory entries.
 * startDataSourceConnections must run first, because it builds the client and registers this
 * object as both its purchase listener and its connection listener. Purchases reach
 * processPurchases from a finished flow or from queryPurchases; only signature-checked, purchased
 * ones are kept, stored in the inventory, then consumed or acknowledged before the owner is
 * notified. currentProduct and purchaseCallback link a launched flow to its later results, and
 * each notification goes to purchaseCallback when it is set, otherwise to the constructor's
 * callback. Disconnects trigger reconnects up to a fixed limit.
 */
package billing4

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import billing5.BillingException
import billing5.BillingInitializeException
import billing5.MaxRetriesException
import billing5.Product
import billing5.ProductStorage
import billing5.PurchaseCallback
import billing5.PurchaseException
import billing5.ServiceListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchaseHistoryRecord
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchaseHistoryParams
import com.android.billingclient.api.QueryPurchasesParams
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicInteger

@Suppress("TooManyFunctions", "LongParameterList")
class BillingManager(
    appContext: Context,
    key: String,
    enableLogs: Boolean,
    inventory: ProductCache,
    storeInitListener: ServiceListener,
    productStorage: ProductStorage,
    purchaseNotificationCallback: PurchaseCallback
) : PurchasesUpdatedListener, BillingClientStateListener {

    private val context = appContext
    private val publicKey = key

    private val inventory = inventory

    private val storeInitListener = storeInitListener

    private val productStorage = productStorage

    private val purchaseNotificationCallback = purchaseNotificationCallback

    /**
     * Assigned only in initBillingClient, so any billing call made before
     * startDataSourceConnections throws UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient

    /**
     * Filled only by queryPurchaseHistory, keyed by product id; a history record that lists
     * several ids is stored once under each of them.
     */
    private val productsById = mutableMapOf<String, PurchaseHistoryRecord>()

    private val logger: Logger2 = if (enableLogs) DebugLogger() else NoOpLogger()

    /**
     * A single worker thread, so purchase queries submitted by queryPurchases start one at a time,
     * in submission order.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Lets query results that arrive off the main thread be handed back to the main looper before
     * processPurchases touches inventory and callbacks.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Counts every disconnect over this object's lifetime; onBillingServiceDisconnected compares
     * the count with 20 to decide whether to reconnect.
     */
    private val reconnectAttempts = AtomicInteger(0)

    /**
     * The product of the flow in progress, set by launchPurchaseFlow and cleared on cancel, on
     * failure, or once processPurchases has finished every consume or acknowledge it started.
     */
    var currentProduct: Product? = null
        private set

    /**
     * The per-flow callback; when it is null, the notify methods fall back to
     * purchaseNotificationCallback.
     */
    private var purchaseCallback: PurchaseCallback? = null

    /**
     * Holds the last submitted query so that a newer queryPurchases call can cancel it.
     */
    private var queryFuture: Future<*>? = null

    /**
     * Result of a launched flow; every branch except OK and SERVICE_DISCONNECTED acts only when
     * currentProduct is set, so results with no flow in progress are dropped.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                purchases?.let { processPurchases(it.toSet()) }
            }

            BillingClient.BillingResponseCode.USER_CANCELED -> {
                currentProduct?.let {
                    notifyUserCancelled(it)
                    clearCurrentProduct()
                }
            }

            // If the owned item is cached but not yet acknowledged, re-querying sends it through
            // processPurchases, which acknowledges it and reports success; otherwise the flow is
            // reported as failed.
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                logger.logDebug(BILLING_MANAGER_TAG, billingResult.debugMessage)
                currentProduct?.let {
                    val oldPurchase = inventory.getPurchase(it.sku)
                    if (oldPurchase != null && !oldPurchase.isAcknowledged) {
                        queryPurchases()
                    } else {
                        notifyFailure(it, BillingException(billingResult.debugMessage))
                        clearCurrentProduct()
                    }
                }
            }

            // Only a new connection is started here; the flow is not retried and currentProduct
            // stays set.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                connectToService()
            }

            else -> {
                currentProduct?.let {
                    notifyFailure(
                        it,
                        PurchaseException(
                            billingResult.responseCode,
                            billingResult.debugMessage
                        )
                    )
                    clearCurrentProduct()
                }
            }
        }

        logger.logDebug(BILLING_MANAGER_TAG, "Set handling product to null")
    }

    /**
     * BILLING_UNAVAILABLE and OK both reach the store listener, while every other code is only
     * logged, so the listener hears nothing for those codes.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode = billingResult.responseCode
        when (responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> {
                val message = billingResult.debugMessage
                val cause = BillingInitializeException(responseCode, message)
                logger.logWarning(BILLING_MANAGER_TAG, message, cause)
                storeInitListener.onServiceError(cause)
            }
            BillingClient.BillingResponseCode.OK -> {
                logger.logDebug(BILLING_MANAGER_TAG, BILLING_MANAGER_ON_BILLING_SETUP_FINISHED)
                storeInitListener.onServiceConnected()
            }
            else -> logger.logDebug(BILLING_MANAGER_TAG, billingResult.debugMessage)
        }
    }

    override fun onBillingServiceDisconnected() {
        logger.logDebug(BILLING_MANAGER_TAG, BILLING_MANAGER_ON_BILLING_SERVICE_DISCONNECTED)
        // incrementAndGet makes the first disconnect count as 1, so disconnects 1 through 20 each
        // trigger a reconnect and the 21st reports MaxRetriesException.
        val attempts = reconnectAttempts.incrementAndGet()
        if (attempts <= 20) {
            connectToService()
        } else {
            storeInitListener.onServiceError(MaxRetriesException())
        }
    }

    companion object {
        private const val BILLING_MANAGER_TAG = "BillingManager"
        private const val BILLING_MANAGER_ON_BILLING_SETUP_FINISHED =
            "onBillingSetupFinished successfully"
        private const val BILLING_MANAGER_ON_BILLING_SERVICE_DISCONNECTED =
            "onBillingServiceDisconnected"
    }

    /**
     * Registering this object as the listener routes every purchase update into
     * onPurchasesUpdated.
     */
    private fun initBillingClient() {
        billingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()
        connectToService()
    }

    /**
     * Returns true when a connection start was requested and false when the client was already
     * ready; setup results come back through onBillingSetupFinished.
     */
    private fun connectToService(): Boolean {
        logger.logDebug(BILLING_MANAGER_TAG, "connectToPlayBillingService")
        return if (!billingClient.isReady) {
            billingClient.startConnection(this)
            true
        } else {
            false
        }
    }

    fun startDataSourceConnections() {
        logger.logDebug(BILLING_MANAGER_TAG, "startDataSourceConnections")
        initBillingClient()
    }

    fun endConnection() {
        billingClient.endConnection()
    }

    /**
     * A SERVICE_DISCONNECTED answer starts a reconnect but still returns false, so the caller
     * treats subscriptions as unsupported for this call.
     */
    private fun isSubscriptionSupported(): Boolean {
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val responseCode = billingResult.responseCode

        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> return true
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToService()
            else -> logger.logError("BillingManager", "isSubscriptionSupported() error: ${billingResult.debugMessage}")
        }
        return false
    }

    /**
     * currentProduct and purchaseCallback are stored before the details query, so
     * onPurchasesUpdated can route this flow's result to the right callback and product.
     */
    fun launchPurchaseFlow(activity: Activity, product: Product, billingType: String, purchaseCallback: PurchaseCallback, runningPurchaseToken: String?) {
        currentProduct = product
        this.purchaseCallback = purchaseCallback
        // The product's details are fetched first because the flow parameters need the
        // ProductDetails object, not just the id.
        querySkuDetails(billingType, listOf(product.sku), { skuDetailsList ->
            val skuDetails = skuDetailsList.find {
                it.productId == product.sku
            }
            if (skuDetails != null) {
            val flowParams = BillingFlowParams.newBuilder()
            // offerIndex must be a valid index into the offer list, because List.get throws
            // otherwise; products without offer details use the elvis fallback.
            val offerToken = skuDetails.subscriptionOfferDetails?.get(product.offerIndex)?.offerToken ?: ""
            flowParams.setProductDetailsParamsList(listOf(
                    BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(skuDetails)
                        .setOfferToken(offerToken)
                        .build()
                ))
            // A non-null token turns the flow into a change of an existing subscription, replacing
            // the purchase that token identifies.
            if (runningPurchaseToken != null) {
                   val subscriptionUpdateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                       .setOldPurchaseToken(runningPurchaseToken)
                       .setReplaceProrationMode(1)
                       .build()
                   flowParams.setSubscriptionUpdateParams(subscriptionUpdateParams)
               }
            billingClient.launchBillingFlow(activity, flowParams.build())
            } else {
                // A successful query that does not return this id is reported as a failure, with
                // no flow launched.
                notifyFailure(product, BillingException("Couldn't find SkuDetails for ${product.sku}"))
            }},
            { responseCode ->
                notifyFailure(product, BillingException("Billing response code : ${responseCode.responseCode}. ${responseCode.debugMessage}"))
            })
    }

    /**
     * The lock covers only starting the queries; the results arrive later in the client callbacks.
     */
    @Synchronized
    private fun queryCurrentPurchases(onSuccess: (purchases: Set<Purchase>) -> Unit) {
        logger.logDebug(BILLING_MANAGER_TAG, "getCurrentPurchases called")
        // Shared by both nested callbacks, which gather in-app and subscription purchases into one
        // set before onSuccess runs.
        val purchasesResult = HashSet<Purchase>()
        billingClient.queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
        ) {
                inappsResult,
                inappPurchases ->
            logger.logDebug(BILLING_MANAGER_TAG, "getCurrentPurchases INAPP results: ${inappPurchases.size}")
            // A failed in-app query adds nothing but does not stop the subscription query, so
            // onSuccess can get a partial set.
            if (inappsResult.responseCode == BillingClient.BillingResponseCode.OK) {
                purchasesResult.addAll(inappPurchases)
            }
            // Subscriptions are queried only after the in-app results are in, so onSuccess is
            // called exactly once on either path.
            if (isSubscriptionSupported()) {
                billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build()
                ) {
                        subsResult,
                        subsPurchases ->
                    if (subsResult.responseCode == BillingClient.BillingResponseCode.OK) {
                        purchasesResult.addAll(subsPurchases)
                    }
                    logger.logDebug(BILLING_MANAGER_TAG, "getCurrentPurchases SUBS results: ${subsPurchases.size}")
                    onSuccess(purchasesResult)
                }
            } else {
                onSuccess(purchasesResult)
            }
        }
    }

    /**
     * Cancelling the previous future stops that query only if its task has not begun; a query
     * already started still delivers its results.
     */
    fun queryPurchases(onSuccess: () -> Unit = {}) {
        logger.logDebug(BILLING_MANAGER_TAG, "queryPurchases called")
        queryFuture?.cancel(true)
        // Each result set is posted to the main looper, so processPurchases and onSuccess run on
        // the main thread.
        queryFuture = executor.submit {
            queryCurrentPurchases { purchases ->
                mainHandler.post {
                    // processPurchases puts only verified purchases into the inventory.
                    processPurchases(purchases)
                    onSuccess()
                }
            }
        }
    }

    /**
     * Checks the purchase JSON and signature against the public key given to the constructor.
     */
    private fun verifyPurchase(purchase: Purchase): Boolean =
        SignatureVerifier.verifyPurchase(publicKey, purchase.originalJson, purchase.signature, logger)

    /**
     * The per-flow callback takes priority; the constructor's callback is used only when
     * purchaseCallback is null.
     */
    private fun notifyPurchased(product: Product) {
        purchaseCallback?.onPurchaseRestored(product) ?: purchaseNotificationCallback.onPurchaseRestored(product)
    }

    private fun notifyPurchasePending(product: Product) {
        purchaseCallback?.onPurchaseUpdated(product) ?: purchaseNotificationCallback.onPurchaseUpdated(product)
    }

    private fun notifyFailure(product: Product, error: Throwable) {
        purchaseCallback?.onPurchaseError(product, error) ?: purchaseNotificationCallback.onPurchaseError(product, error)
    }

    private fun notifyUserCancelled(product: Product) {
        purchaseCallback?.onPurchaseCancelled(product) ?: purchaseNotificationCallback.onPurchaseCancelled(product)
    }

    /**
     * Clears only the product; purchaseCallback keeps its last value.
     */
    private fun clearCurrentProduct() {
        currentProduct = null
    }

    /**
     * Gets the current purchases either from a flow result or from queryPurchases, updates the
     * inventory, and drives the consume or acknowledge steps.
     */
    private fun processPurchases(purchasesResult: Set<Purchase>) {
        logger.logDebug(BILLING_MANAGER_TAG, "processPurchases called")
        // Pending purchases are only logged, and purchased ones that fail signature checking are
        // dropped, so neither reaches the inventory.
        val validPurchases = HashSet<Purchase>(purchasesResult.size)
        logger.logDebug(BILLING_MANAGER_TAG, "processPurchases newBatch content $purchasesResult")
        purchasesResult.forEach { purchase ->
            when (purchase.purchaseState) {
                // purchased
                1 -> {
                    if (verifyPurchase(purchase)) {
                        validPurchases.add(purchase)
                    }
                }
                // pending
                2 -> {
                    logger.logDebug(BILLING_MANAGER_TAG, "Received a pending purchase of SKU: ${purchase.products}")
                }
            }
        }
        logger.logDebug(BILLING_MANAGER_TAG, "processPurchases valid purchases: $validPurchases")
        inventory.updatePurchases(validPurchases.toList())
        // Counts consume or acknowledge calls still waiting on a result; each callback lowers it,
        // and reaching zero clears currentProduct.
        var remaining = 0

        // For example, with one consumable purchase and one already-acknowledged purchase,
        // remaining becomes 1, and the consume result brings it to 0 and clears the product.
        fun finishIfDone() {
            if (remaining == 0) clearCurrentProduct()
        }

        validPurchases.forEach { purchase ->
            val onSuccess: (Purchase) -> Unit = {
                inventory.addPurchase(purchase)
                productStorage.connect()
                val pending = currentProduct
                val productToNotify = when {
                    // When a flow is in progress, its own Product object receives the order id and
                    // token, so the caller is notified with the instance it passed to
                    // launchPurchaseFlow.
                    pending != null -> pending.apply {
                        orderId = purchase.orderId
                        purchaseToken = purchase.purchaseToken
                    }
                    else -> purchase.toProduct()
                }
                notifyPurchased(productToNotify)
                remaining--
                finishIfDone()
            }
            // The failure message includes the operation name, the response code and the debug
            // message from the billing result.
            val onError: (Purchase, String, Int, String) -> Unit = { p, op, code, msg ->
                notifyFailure(
                    p.toProduct(),
                    BillingException("$op failed. Response code: $code. Message: $msg")
                )
                remaining--
                finishIfDone()
            }
            // Consumables are always consumed, non-consumables are acknowledged once, and
            // already-acknowledged non-consumables get neither step and no notification.
            if (purchase.toProduct().isConsumable) {
                remaining++
                consumePurchaseAsync(purchase, onSuccess, onError)
            } else if (!purchase.isAcknowledged) {
                remaining++
                acknowledgePurchase(purchase, onSuccess, onError)
            }
        }
    }

    /**
     * Only the first mapped element decides the result: if the lookup for the first id gives null,
     * a new Product is made from that id, so a purchase must list at least one product id.
     */
    private fun Purchase.toProduct(): Product {
        val productCandidates = products.map { productStorage.findProduct(it) }
        val product = productCandidates.firstOrNull() ?: Product(products.first())
        product.orderId = orderId
        product.purchaseToken = purchaseToken
        return product
    }

    private fun acknowledgePurchase(
        purchase: Purchase,
        onSuccess: (Purchase) -> Unit,
        onError: (Purchase, String, Int, String) -> Unit
    ) {
        logger.logDebug(
            BILLING_MANAGER_TAG, "acknowledgePurchaseAsync called for: $purchase"
        )
        // Reports the purchase as updated before acknowledging; after a successful acknowledgement
        // the owner also gets onPurchaseRestored.
        notifyPurchasePending(purchase.toProduct())
        billingClient.acknowledgePurchase(
            AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        ) { acknowledgeBillingResult ->
            onAcknowledgeResult("acknowledgePurchaseAsync", purchase, onSuccess, onError, acknowledgeBillingResult)
        }
    }

    private fun consumePurchaseAsync(
        purchase: Purchase,
        onSuccess: (Purchase) -> Unit,
        onError: (Purchase, String, Int, String) -> Unit
    ) {
        logger.logDebug(
            BILLING_MANAGER_TAG, "handleConsumablePurchaseAsync called for: $purchase"
        )
        billingClient.consumeAsync(
            ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)
                .build()
        ) { billingResult, _ ->
            onConsumeResult("handleConsumablePurchaseAsync", purchase, onSuccess, onError, billingResult)
        }
    }

    /**
     * Sends OK to onSuccess and everything else to onError, passing operationName so the error
     * message names the call that failed.
     */
    private fun onAcknowledgeResult(
        operationName: String,
        purchase: Purchase,
        onSuccess: (Purchase) -> Unit,
        onError: (Purchase, String, Int, String) -> Unit,
        acknowledgeBillingResult: BillingResult
    ) {
        if (acknowledgeBillingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            logger.logDebug(
                BILLING_MANAGER_TAG, "$operationName success: $purchase"
            )
            onSuccess(purchase)
        } else {
            logger.logDebug(
                BILLING_MANAGER_TAG,
                "$operationName response is ${acknowledgeBillingResult.debugMessage}"
            )
            onError(
                purchase,
                operationName,
                acknowledgeBillingResult.responseCode,
                acknowledgeBillingResult.debugMessage
            )
        }
    }

    /**
     * Same split as onAcknowledgeResult, but fed by consume results.
     */
    private fun onConsumeResult(
        operationName: String,
        purchase: Purchase,
        onSuccess: (Purchase) -> Unit,
        onError: (Purchase, String, Int, String) -> Unit,
        billingResult: BillingResult
    ) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            logger.logDebug(
                BILLING_MANAGER_TAG, "$operationName success: $purchase"
            )
            onSuccess(purchase)
        } else {
            logger.logDebug(
                BILLING_MANAGER_TAG,
                "$operationName response is ${billingResult.debugMessage}"
            )
            onError(
                purchase,
                operationName,
                billingResult.responseCode,
                billingResult.debugMessage
            )
        }
    }

    /**
     * The callback runs whether or not the query succeeded; only OK results with a non-null list
     * update productsById, and a later record for the same id replaces an earlier one.
     */
    fun queryPurchaseHistory(
        skuType: String,
        onFinished: () -> Unit
    ) {
        val purchaseHistoryParams = QueryPurchaseHistoryParams.newBuilder()
            .setProductType(skuType)
            .build()

        billingClient.queryPurchaseHistoryAsync(purchaseHistoryParams) {
                billingResult, purchaseHistoryRecordList ->
            if ((billingResult.responseCode == BillingClient.BillingResponseCode.OK) &&
                purchaseHistoryRecordList != null
            ) {
                purchaseHistoryRecordList.forEach { skuDetails ->
                    skuDetails.products.forEach { key ->
                        productsById[key] = skuDetails
                    }
                }
            }
            onFinished()
        }
    }

    /**
     * Every id in skuList is requested with the same product type, so in-app and subscription ids
     * need separate calls.
     */
    fun querySkuDetails(
        skuType: String,
        skuList: List<String>,
        onSuccess: (productDetails: List<ProductDetails>) -> Unit,
        onFailure: (BillingResult) -> Unit
    ) {
        val params = QueryProductDetailsParams.newBuilder()
            .setProductList(
                skuList.map { sku -> QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(skuType)
                    .build()
                }
            )

        billingClient.queryProductDetailsAsync(params.build()) { billingResult, skuDetailsList ->
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                logger.logDebug(BILLING_MANAGER_TAG, "querySkuDetailsAsync onSuccess for $skuType")
                onSuccess(skuDetailsList)
            } else {
                logger.logDebug(BILLING_MANAGER_TAG, "querySkuDetailsAsync onFailure for $skuType")
                logger.logWarning(BILLING_MANAGER_TAG, billingResult.debugMessage)
                onFailure(billingResult)
            }
        }
    }

    /**
     * Non-OK results are only logged, so the listener hears about successful consumes only.
     */
    fun consumePurchase(purchase: Purchase, onConsumeResponseListener: ConsumeResponseListener) {
        billingClient.consumeAsync(ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()) {
            result, token ->
            if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                onConsumeResponseListener.onConsumeResponse(result, token)
            } else {
                logger.logError(BILLING_MANAGER_TAG, result.debugMessage)
            }
        }
    }

    interface PurchasesResultListener {
        fun onResults(purchases: List<Purchase>, billingResults: List<BillingResult>)
    }

    /**
     * onResults fires when the number of collected results equals the number of purchases; since
     * consumePurchase forwards only OK results, that happens only when every consume succeeds.
     */
    fun consumePurchases(purchases: List<Purchase>, listener: PurchasesResultListener) {
        val results = mutableListOf<BillingResult>()
        // With an empty list no consume is started and the listener is not called.
        purchases.forEach {
            purchase ->
            consumePurchase(purchase, ConsumeResponseListener {
                result, _ ->
                results.add(result)
                if (results.size == purchases.size) {
                    listener.onResults(purchases, results)
                }
            })
        }
    }
}

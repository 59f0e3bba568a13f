/*
 * Drives the unsubscribe promo screen: once attached, it waits for the billing service's loading
 * stream to emit true, fetches the promo product id and shows its price. Clicks fetch the id again
 * and start a purchase. Dismissal and the purchase's first callback both report to the promo
 * result listener and close the view.
 */
package unsubscribe

import app.notification.NotificationData
import app.push3.PushTracker
import billing3.BillingService
import billing5.Product
import com.dradario.guitar.unsubscribe.UnsubscribedNotificationData
import di.factory.PromoResultListener
import io.reactivex.rxkotlin.subscribeBy
import presenter.BasePresenter
import purchase.analytics.PurchaseAnalyst

class UnsubscribePresenter(
    private val model: PromoProductIdSource,
    private val purchaser: BillingService,
    private val purchaseAnalyst: PurchaseAnalyst,
    private val promoClosedHandler: PromoResultListener,
    private val notificationsLogger: PushTracker
) : BasePresenter<UnsubscribeView>(), UnsubscribeContract {

    override fun attachView(view: UnsubscribeView) {
        super.attachView(view)
        // Waits for the first true value, then loads the promo product id
        purchaser.observeLoading()
            .filter { it }
            .firstElement()
            .flatMapSingleElement { model.promoProductIds() }
            .doOnSubscribe {
                // Runs at subscription time, so the loading state appears before any loading value
                // arrives.
                getView()?.showLoading()
            }
            .subscribeBy { productId ->
                purchaseAnalyst.logPurchaseScreenShow(listOf(productId), PLACEMENT_UNSUBSCRIBE)

                // If the product is unknown or has no price, neither showPrice nor showOfferLoaded
                // runs and the loading state stays.
                purchaser.getProduct(productId)
                    ?.price
                    ?.let {
                        getView()?.showPrice(it)
                        getView()?.showOfferLoaded()
                    }
            }
    }

    override fun onUnsubscribeClick(logClick: Boolean) {
        // Fetches the product id again on each click rather than reusing the one loaded in
        // attachView.
        model.promoProductIds()
            .subscribeBy {
                if (logClick) {
                    trackPurchaseTap(it)
                }

                // The first callback reports true to the listener and closes the view; the second
                // does nothing.
                purchaser.purchase(it, PLACEMENT_UNSUBSCRIBE,
                    { onPromoClosed(true) },
                    { })
            }
    }

    override fun dismiss() {
        // Reports false to the listener and closes the view, the same path the purchase callback
        // takes with true.
        onPromoClosed(false)
    }

    override fun handleNotificationData(data: UnsubscribedNotificationData) {
        notificationsLogger.trackPushOpen(
            with(data) {
                // Arguments are positional, so their order must match NotificationData's
                // constructor parameters.
                NotificationData(text, picture, pushId, type, flow)
            }
        )
    }

    private fun onPromoClosed(wasClicked: Boolean) {
        // The listener is notified before close, so it runs even when getView returns null.
        promoClosedHandler.onPromoResult(wasClicked)
        getView()?.close()
    }

    private fun trackPurchaseTap(productId: String) {
        purchaser.getProduct(productId)?.let {
            // Example: a one-time product with a trial gives lifetime "true" and trial "true",
            // while a subscription gives lifetime "false"; nothing is logged when the product
            // lookup returns null.
            purchaseAnalyst.logEvent("purchase_tap", mapOf(
                "current_product_id" to it.sku,
                "currency" to it.currency,
                "price" to "${it.priceAmount}",
                "lifetime" to "${it.productType != Product.ProductType.SUBSCRIPTION}",
                "trial" to "${it.isTrialAvailable}"
            ))
        }
    }

    private companion object {
        const val PLACEMENT_UNSUBSCRIBE = "unsubscribe_offer"
    }
}

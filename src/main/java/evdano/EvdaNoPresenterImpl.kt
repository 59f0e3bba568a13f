/*
 * Drives the subscription promo screen. On attach it loads params, logs a screen show and fills
 * the view with price, countdown and button text. A back press calls showPromo, which offers the
 * product again: agreeing starts purchase, and refusing reports the promo closed without a click.
 * Every action subscribes to the model again, so params are fetched anew each time.
 */
package evdano

import billing3.BillingService
import di.factory.PromoResultListener
import io.reactivex.rxkotlin.subscribeBy
import presenter.BasePresenter
import purchase.analytics.PurchaseAnalyst
import billing5.Product

internal class EvdaNoPresenterImpl(
    private val model: EvdaNoModel,
    private val purchaser: BillingService,
    private val purchaseAnalyst: PurchaseAnalyst,
    private val promoClosedHandler: PromoResultListener
) : BasePresenter<EvdaNoView>(), EvdaNoPresenter {

    override fun attachView(view: EvdaNoView) {
        super.attachView(view)
        model.observeParams()
            .doOnSubscribe { getView()?.showLoading() }
            .subscribeBy { params ->
                purchaseAnalyst.logPurchaseScreenShow(listOf(params.productId), "subscriptions_promo_girl")
                // Without a known product or price, the price and purchase button stay hidden, but
                // the countdown and text are still shown.
                purchaser.getProduct(params.productId)?.price?.let {
                    getView()?.showPrice(it, params.periodTypeSubscription, params.boldPrice)
                    getView()?.showPurchaseButton()
                }
                // closeTime is in seconds, so 3 becomes 3000 ms.
                getView()?.showCountdown(params.closeTime * 1000L)
                getView()?.showText(params.buttonText)
            }
    }

    override fun showPromo() {
        model.observeParams()
            .subscribeBy {
                // If the product has no price, nothing is shown and the back press has no visible
                // effect.
                purchaser.getProduct(it.productId)?.price?.let { price ->
                    getView()?.showPromoOffer(price, it.periodTypeSubscription, onPromoAgreed = {
                        purchase()
                    }, onPromoRefused = {
                        handlePromoClosed(wasClicked = false)
                    })
                }
            }
    }

    override fun onBackPressed() {
        showPromo()
    }

    override fun purchase() {
        model.observeParams()
            .subscribeBy {
                sendPurchaseTapAnalytics(it)
                // Only a successful purchase reports the promo as clicked and closes the view,
                // while errors leave it open.
                purchaser.purchase(
                    sku = it.productId,
                    source = "subscriptions_promo_girl",
                    onSuccess = { handlePromoClosed(wasClicked = true) },
                    onError = IgnoreErrorAction
                )
            }
    }

    /**
     * Reports the result before closing, so the listener runs even when no view is attached.
     */
    private fun handlePromoClosed(wasClicked: Boolean) {
        promoClosedHandler.onPromoResult(wasClicked)
        getView()?.close()
    }

    /**
     * Logs nothing when the product is unknown, and lifetime is true for any product type other
     * than subscription.
     */
    private fun sendPurchaseTapAnalytics(params: EvdaNoParams) {
        purchaser.getProduct(params.productId)?.let { product ->
            purchaseAnalyst.logEvent(
                "purchase_tap", mapOf(
                    "current_product_id" to product.sku,
                    "currency" to product.currency,
                    "price" to product.priceAmount.toString(),
                    "lifetime" to (product.productType != Product.ProductType.SUBSCRIPTION).toString(),
                    "trial" to product.isTrialAvailable.toString()
                )
            )
        }
    }

    private object IgnoreErrorAction : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            // Purchase errors are ignored
        }

    }

    private companion object
}

/*
 * Runs a subscription screen between attachView and detachView. On attach it sends the shown
 * event, then either closes the screen for a premium user, shows the error message when there is
 * no billing, or waits for the features and the store's loading before filling the view on the
 * main thread. Cards and store products are kept in the same order, so a card index also picks the
 * product that a click buys.
 */
package com.dradario.subscriptions.presenter

import billing3.BillingService
import billing5.Product
import com.dradario.guitar.subscriptions.SubscriptionsAnalytics
import com.dradario.subscriptions.feature.PremiumSubsFeatures
import com.dradario.subscriptions.feature.SubscriptionsFeature
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Shows the config's product cards with the store's prices once the store has listed them, and
 * buys the product of a clicked card. A premium user, or a disabled feature, closes the screen; a
 * product the store does not list, or no store, shows the screen's error message.
 */
class SubscriptionsPresenterImpl(
    private val billingService: BillingService?,
    private val analytics: SubscriptionsAnalytics,
    private val interactor: PurchaseInteractor
) : SubscriptionsPresenter {

    private var view: SubscriptionView? = null
    private var transition: String? = null
    private var premium: PremiumSubsFeatures? = null
    /**
     * Holds the store products in card order. The list stays empty until show, so clicks before
     * then do nothing.
     */
    private var products: List<Product> = emptyList()
    private val disposables = CompositeDisposable()

    override fun setTransition(transition: String?) {
        this.transition = transition
    }

    override fun attachView(view: SubscriptionView) {
        this.view = view
        analytics.sendScreenShown(transition)
        if (interactor.isPurchased()) {
            view.close()
            return
        }
        val billing = billingService ?: return view.showParamsMessage()
        // The chain waits for the first true from the store's loading stream before showing. An
        // error anywhere shows the error message through the view, if one is still attached.
        disposables.add(interactor.observeFeatures()
            .flatMap { features -> billing.observeLoading().filter { it }.firstOrError().map { features } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (feature, premium) -> show(billing, feature, premium) }, { this.view?.showParamsMessage() }))
    }

    private fun show(billing: BillingService, feature: SubscriptionsFeature, premium: PremiumSubsFeatures) {
        val view = view ?: return
        if (!feature.enabled) return view.close()
        val cards = premium.products.orEmpty().toList()
        val listed = cards.mapNotNull { billing.getProduct(it.productId) }
        // A single card whose product the store doesn't list drops the whole set. With 3 cards and
        // 2 listed products the screen shows the error message, which keeps listed[index] below in
        // range.
        if (listed.size < cards.size) return view.showParamsMessage()
        this.premium = premium
        products = listed
        view.showProducts(listed, cards)
        view.setFeatureSummary(premium.advantage1, premium.advantage2, premium.advantage3)
        view.setInfoText(premium.infoStart, premium.termsLabel)
        cards.forEachIndexed { index, card ->
            val product = listed[index]
            if (product.hasFreeTrial) view.bindProductCard(card, premium.freeLabel, product.price, index)
            if (card.discount > 0) view.showDiscount(index, premium.saveLabel, card.discount, product)
        }
    }

    override fun onSubscriptionClicked(index: Int) {
        val product = products.getOrNull(index) ?: return
        analytics.sendProductClicked(product.sku, transition)
        purchase(product.sku)
    }

    private fun purchase(sku: String) {
        // Success restarts the app. Failure shows the view's promo, whose yes starts the same
        // purchase again. With no billing service this does nothing.
        billingService?.purchase(sku, transition ?: SOURCE, { view?.restartApp() }, {
            view?.showPromo({ purchase(sku) }, {})
        })
    }

    override fun onCloseClicked() {
        analytics.sendClosed(transition)
    }

    override fun onTermsClicked(url: String) {
        view?.openTermsLink(premium?.termsLabel, url)
    }

    override fun detachView() {
        // Clearing drops a pending feature load, so no late result reaches the view. The presenter
        // can be attached again afterwards.
        disposables.clear()
        view = null
    }

    private companion object {
        const val SOURCE = "subscriptions"
    }
}

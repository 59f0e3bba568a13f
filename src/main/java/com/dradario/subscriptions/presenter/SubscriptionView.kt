package com.dradario.subscriptions.presenter

import billing5.Product
import com.dradario.subscriptions.entity.ProductFeature

/**
 * A subscription screen as its presenter drives it. Card indices follow the screen's card order.
 */
interface SubscriptionView {
    fun showProducts(iaProducts: List<Product>, products: List<ProductFeature>)
    fun bindProductCard(product: ProductFeature, oldPrice: String?, price: String, index: Int)
    fun setInfoText(text: String?, linkText: String?)
    fun setFeatureSummary(songsText: String?, instrumentsText: String?, noAdsText: String?)
    fun showDiscount(index: Int, discountLabel: String?, discountPercent: Int, product: Product)
    fun showParamsMessage()
    fun openTermsLink(title: String?, url: String)
    fun close()

    /**
     * After a purchase: the app starts anew, as a premium app.
     */
    fun restartApp()

    /**
     * After a purchase that did not go through: a screen with an offer shows it; others show none.
     */
    fun showPromo(onPromoAgreed: () -> Unit, onPromoRefused: () -> Unit) {}
}

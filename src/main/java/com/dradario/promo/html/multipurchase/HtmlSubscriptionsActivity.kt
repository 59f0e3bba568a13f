/*
 * Shows the subscription promo page from the app's assets. It fills the page's first price slot
 * and close timer from the first loaded product. When buy is clicked, it runs the inherited buy
 * handling and then reports a subscriptions analytics event with the price of the product for sku.
 */
package com.dradario.promo.html.multipurchase

import android.os.Bundle
import android.webkit.WebView
import analytics4.Analyst
import com.dradario.guitar.FreeGuitarApplication
import com.dradario.guitar.subscriptions.SubscriptionsAnalytics
import kotlin.LazyThreadSafetyMode.NONE

class HtmlSubscriptionsActivity : HtmlMultiInAppActivity() {

    override fun getUrl(): String = "file:///android_asset/html_subscriptions.html"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setPromoType("subscriptions_promo")
    }

    override fun injectPrice(webView: WebView?) {
        val products = getProducts()
        // Only the first product is read, so getProducts() must return at least one entry.
        val priceAmount = products[0].priceAmount
        val currency = products[0].currency
        webView?.let { injectJs(it, "window._banner.setParams({price1:'${formatPrice(priceAmount, currency)}',timer: '${getCloseTimer()}'})") }
    }

    override fun onBuyClicked() {
        super.onBuyClicked()
        purchaser?.getProduct(sku)?.also {
            analytics.sendSubscriptionsEventBanner(it.priceAmount)
        }
    }

    /**
     * Built on first use without locking; both casts assume the application is a
     * FreeGuitarApplication whose analyst is an Analyst.
     */
    private val analytics by lazy(NONE) {
        val application = application as FreeGuitarApplication
        val analytic = application.analyst as Analyst
        val purchaser = application.purchaser
        SubscriptionsAnalytics(analytic, purchaser)
    }
}

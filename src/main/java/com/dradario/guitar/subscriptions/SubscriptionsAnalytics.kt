/*
 * Turns subscription screen actions into analytics events sent through the analyst, one event per
 * call. A null source is sent as an empty string.
 */
package com.dradario.guitar.subscriptions

import analytics4.Analyst
import billing3.BillingService

/**
 * The subscription screens' and banners' events; a product's event carries its price as the store
 * lists it.
 */
class SubscriptionsAnalytics(private val analyst: Analyst, private val billing: BillingService?) {

    fun sendScreenShown(source: String?) {
        analyst.logEvent("subscriptions_shown", mapOf("source" to source.orEmpty()))
    }

    fun sendProductClicked(sku: String, source: String?) {
        // The price is empty when there is no billing service or when the store lists no product
        // for the sku.
        val price = billing?.getProduct(sku)?.priceAmount?.toString().orEmpty()
        analyst.logEvent("subscriptions_product_clicked", mapOf("product_id" to sku, "price" to price, "source" to source.orEmpty()))
    }

    fun sendClosed(source: String?) {
        analyst.logEvent("subscriptions_closed", mapOf("source" to source.orEmpty()))
    }

    fun sendSubscriptionsEventBanner(priceAmount: Float) {
        analyst.logEvent("subscriptions_banner_buy", mapOf("price" to priceAmount.toString()))
    }
}

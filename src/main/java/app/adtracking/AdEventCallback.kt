/*
 * Contract for ad events: initialization, then per-product load, show, click, close and reward
 * notifications. Each carries the product, a source string and optional extra parameters.
 */
package app.adtracking

import billing5.Product

interface AdEventCallback {

    fun onInitialized()
    fun onLoaded(iaProduct: Product, source: String, extraParams: Map<String, String>?)
    fun onShown(iaProduct: Product, source: String, extraParams: Map<String, String>?)
    /**
     * Unlike the other product events, a load failure also carries a reason string.
     */
    fun onLoadFailed(iaProduct: Product, source: String, failReason: String, extraParams: Map<String, String>?)
    fun onClicked(iaProduct: Product, source: String, extraParams: Map<String, String>?)
    fun onClosed(iaProduct: Product, source: String, extraParams: Map<String, String>?)
    fun onRewarded(iaProduct: Product, source: String, extraParams: Map<String, String>?)
}

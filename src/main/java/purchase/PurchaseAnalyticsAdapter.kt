/*
 * Feeds ad-tracking callbacks into purchase analytics. Each AdEventCallback method calls exactly
 * one PurchaseAnalyst log method, converting the product with toProductInfo and passing source,
 * extra params and any fail reason through unchanged.
 */
package purchase

import app.adtracking.AdEventCallback
import billing5.Product
import purchase.analytics.PurchaseAnalyst

class PurchaseAnalyticsAdapter(
    private val purchaseAnalyst: PurchaseAnalyst,
) : AdEventCallback {

    /**
     * Initialization carries no product, so it only logs subscription activation.
     */
    override fun onInitialized() {
        purchaseAnalyst.logSubsActivated()
    }

    /**
     * extraParams may be null and is passed on as it is.
     */
    override fun onLoaded(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.logPurchaseStarted(iaProduct.toProductInfo(), source, extraParams)
    }

    override fun onShown(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.logPurchaseCancelled(iaProduct.toProductInfo(), source, extraParams)
    }

    /**
     * This is the only callback with a failure reason, which is forwarded as the fail-reason
     * argument.
     */
    override fun onLoadFailed(iaProduct: Product, source: String, failReason: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.logPurchaseFailed(iaProduct.toProductInfo(), source, failReason, extraParams)
    }

    override fun onClicked(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.logFakePurchase(iaProduct.toProductInfo(), source, extraParams)
    }

    override fun onClosed(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.logPurchaseAcknowledgeStarted(iaProduct.toProductInfo(), source, extraParams)
    }

    override fun onRewarded(iaProduct: Product, source: String, extraParams: Map<String, String>?) {
        purchaseAnalyst.logPurchaseCompleted(iaProduct.toProductInfo(), source, extraParams)
    }
}

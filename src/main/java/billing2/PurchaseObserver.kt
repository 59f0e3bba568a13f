/*
 * Holds one subscription to the billing service's ready stream and runs a callback on its true
 * values; each observePurchase call replaces the earlier subscription, and disposeObservation ends
 * the current one.
 */
package billing2

import billing3.BillingService
import io.reactivex.disposables.Disposable
import app.ui3.disposeIfActive

class PurchaseObserver(
    private val purchaser: BillingService
) {

    private var subscription: Disposable? = null

    fun observePurchase(onNext: () -> Unit) {
        // Runs before the field is overwritten; otherwise the earlier subscription would be lost
        // with no way to dispose it.
        disposeObservation()
        // Calls onNext each time the purchaser emits true
        subscription = purchaser.observeReady().subscribe {
            if (it) onNext()
        }
    }

    fun disposeObservation() {
        subscription.disposeIfActive()
    }
}

package billing2

import billing3.BillingService
import qk.b_2
import rxutils.disposeIfActive

class PurchaseObserver(
    private val purchaser: BillingService
) {

    /**
     * Null until the first observePurchase call.
     */
    private var subscription: b_2? = null

    fun observePurchase(onNext: () -> Unit) {
        // Drops any earlier subscription first, so repeated calls never stack onNext callbacks.
        disposeObservation()
        // Calls onNext each time the purchaser emits true
        subscription = purchaser.observeReady().a0 {
            if (it) onNext()
        }
    }

    fun disposeObservation() {
        disposeIfActive(subscription)
    }
}

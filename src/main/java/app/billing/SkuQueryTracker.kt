/*
 * Queries purchase history for the in-app and subscription types at the same time. It calls
 * onFinished once both callbacks have run, in whichever order they arrive.
 */
package app.billing

import billing4.BillingManager
import com.android.billingclient.api.BillingClient

class SkuQueryTracker(private val billingManager: BillingManager) {
    private var inAppDone = false
    private var subsDone = false

    fun queryInAppAndSubs(onFinished: () -> Unit) {
        billingManager.queryPurchaseHistory(BillingClient.ProductType.INAPP) {
            inAppDone = true
            invokeIfBothDone(onFinished)
        }
        billingManager.queryPurchaseHistory(BillingClient.ProductType.SUBS) {
            subsDone = true
            invokeIfBothDone(onFinished)
        }
    }

    private fun invokeIfBothDone(onFinished: () -> Unit) {
        // Whichever callback runs second sees both flags set and fires onFinished.
        if (inAppDone && subsDone) {
            onFinished.invoke()
        }
    }

}

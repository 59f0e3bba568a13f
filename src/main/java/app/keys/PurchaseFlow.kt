package app.keys

import android.app.Activity
import android.content.Intent

/**
 * Implementations receive an activity and its activity results, and release resources in destroy.
 */
interface PurchaseFlow {

    /**
     * Attach activity to purchase flow.
     */
    fun attachActivity(activity: Activity)

    /**
     * Destroy purchase flow and release resources.
     */
    fun destroy()

    /**
     * Handle response data from purchase action.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
}

/*
 * Wraps an activity and parameters that it never stores, and getResult always returns null.
 */
package activity

import android.app.Activity
import notification.analytics.ActivityParams

class PurchaseFlow(activity: Activity, params: ReturnNotification) {
    companion object {
    }

    fun getResult(): ActivityParams? {
        return null
    }

}

/*
 * Logs the subscriptions click event through the given analyst and can be called statically from
 * Java.
 */
package ui.util

import analytics4.Analyst

class SubscriptionAnalytics {

    companion object {

        @JvmStatic
        fun logClick(analyst: Analyst) {
            analyst.logSimpleEvent("subscriptions_click")
        }
    }
}

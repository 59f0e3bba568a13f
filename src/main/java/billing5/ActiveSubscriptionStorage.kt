/*
 * Contract for persisting the subscribed sku and when its free trial ends.
 */
package billing5

interface ActiveSubscriptionStorage {

    val sku: String?

    val trialEndTime: Long

    fun saveSubscription(sku: String, freeTrialPeriodInMillis: Long)

    fun clear()
}

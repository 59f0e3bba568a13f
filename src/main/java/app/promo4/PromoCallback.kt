/*
 * Receives promo analytics events and an integer count of days passed in.
 */
package app.promo4

interface PromoCallback {
    fun onEvent(event: AnalyticsEvent)

    fun onDaysSinceLastAppReset(daysSinceLastAppReset: Int)
}

package boardingpass.event

import analytics5.AnalyticsEvent

/**
 * A step of the onboarding funnel: its start, a page shown, and how it ended.
 */
open class BoardingPassEvent(
    override val eventName: String,
    override val params: Map<String, String> = emptyMap()
) : AnalyticsEvent {

    companion object {
        @JvmField
        val START = BoardingPassEvent("boarding_pass_start")

        fun forPurchase(isPurchase: Boolean) =
            BoardingPassEvent("boarding_pass_finish", mapOf("purchase" to isPurchase.toString()))
    }
}

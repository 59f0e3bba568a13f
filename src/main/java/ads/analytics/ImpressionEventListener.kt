package ads.analytics

import ads.AdListener
import ads.Advertisement
import app.util.SettingsReader

/**
 * The listener which logs an impression event to the [advtLogger] instance
 * when a rewarded or interstitial advertisement is opened and the stored
 * impression count is one of the tracked milestones.
 */
internal class ImpressionEventListener(private val advtLogger: EventLogger,
                                       private val fullScreenAdImpressionCountProvider: SettingsReader)
    : AdListener() {

    /**
     * Milestones: only these exact stored counts produce an event, and counts in between log
     * nothing.
     */
    private val impressionCounts = intArrayOf(5, 10, 20, 30, 50, 100)

    private fun logEvent(event: AnalyticsEvent) {
        advtLogger.logEvent(event.eventName, event.params)
    }

    override fun onAdOpened(advt: Advertisement) {
        // Banner openings are never checked against the milestones.
        if (advt.type.isRewardedOrInterstitial) {
            // The count is only read here; this listener never updates it.
            val impressionCount = fullScreenAdImpressionCountProvider.storedValue
            if (impressionCount in impressionCounts) {
                logEvent(UnifiedAdEvent.AdImpressionEvent(advt, impressionCount))
            }
        }
    }
}

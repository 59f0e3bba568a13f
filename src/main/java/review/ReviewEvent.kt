package review

import analytics5.AnalyticsEvent

/**
 * The answer to the review request, with where it was shown.
 */
class ReviewEvent(source: ReviewSource, action: ReviewAction) : AnalyticsEvent {
    override val eventName: String = "review_us"
    override val params: Map<String, String> = mapOf("source" to source.value, "action" to action.value)
}

/*
 * Defines the closed set of type-specific ad analytics events. Each subclass fixes its event name
 * and a non-null params map at construction. Fail events carry a fail_reason and show and start
 * events carry a placement. The impression and request events take their values from an
 * Advertisement.
 */
package ads.analytics

import ads.Advertisement
import app.event.keys.EventKeys
import app.util.orUndefined

/**
 * Because the class is sealed, new event kinds must be declared here. Its params are never null,
 * unlike CommonAdEvent, whose params can be null.
 */
sealed class UnifiedAdEvent(override val eventName: String,
                            override val params: Map<String, String>)
    : AnalyticsEvent {

    override fun toString() = "UnifiedAdEvent(eventName='$eventName', params='$params')"

    internal class InterstitialFailEvent(failureReason: String)
        : UnifiedAdEvent(
        eventName = "ad_interstitial_fail",
        params = mapOf("fail_reason" to failureReason)
    )

    class InterstitialShowEvent(placement: String)
        : UnifiedAdEvent(
        eventName = "ad_interstitial_show",
        params = mapOf("placement" to placement)
    )

    class InterstitialStartEvent(placement: String)
        : UnifiedAdEvent(
        eventName = "ad_interstitial_start",
        params = mapOf("placement" to placement)
    )

    internal class BannerFailEvent(failureReason: String)
        : UnifiedAdEvent(
        eventName = "ad_banner_fail",
        params = mapOf("fail_reason" to failureReason)
    )

    class BannerShowEvent(placement: String)
        : UnifiedAdEvent(
        eventName = "ad_banner_show",
        params = mapOf("placement" to placement)
    )

    internal class RewardedFailEvent(failureReason: String)
        : UnifiedAdEvent(
        eventName = "ad_rewarded_fail",
        params = mapOf("fail_reason" to failureReason)
    )

    class RewardedShowEvent(placement: String)
        : UnifiedAdEvent(
        eventName = "ad_rewarded_show",
        params = mapOf("placement" to placement)
    )

    class RewardedStartEvent(placement: String)
        : UnifiedAdEvent(
        eventName = "ad_rewarded_start",
        params = mapOf("placement" to placement)
    )

    /**
     * The name comes from EventKeys for the given count. The params report the network through
     * orUndefined, the unit id and the name of the ad's pending state.
     */
    class AdImpressionEvent(advt: Advertisement, impressionsCount: Int)
        : UnifiedAdEvent(eventName = EventKeys.adPerformedInterKey(impressionsCount),
        params = mapOf("ad_network" to advt.sourceName.orUndefined(),
            "ad_unit_id" to advt.id,
            "source" to advt.pendingState.name)
    )

    /**
     * Reports the ad type name and the name of the ad's current state, not the pending state that
     * AdImpressionEvent uses.
     */
    internal class AdRequestEvent(advt: Advertisement)
        : UnifiedAdEvent(eventName = "ad_request",
        params = advt.run {
            mapOf("ad_type" to type.typeName,
                "source" to currentState.name)
        }
    )
}

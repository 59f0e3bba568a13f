/*
 * Translates ad lifecycle callbacks into analytics events and forwards each one to the injected
 * EventLogger. Every override first runs the base AdListener behavior. It then emits a generic
 * CommonAdEvent and, for some callbacks, a UnifiedAdEvent chosen by the ad's AdType. All events
 * pass through dispatchEvent, which hands the name and params to the logger.
 */
package ads.analytics

import ads.AdError
import ads.AdErrorResult
import ads.AdListener
import ads.AdType
import ads.Advertisement

internal class AnalyticsAdListener(private val advtLogger: EventLogger) : AdListener() {

    /**
     * Picks the fail event that matches the ad type and reports the error message as fail_reason.
     * Because the when is used as an expression it must cover every AdType, so a new type needs a
     * branch here.
     */
    private fun logFailure(advt: Advertisement, error: AdError) {
        val reason = error.message
        val analEvent: UnifiedAdEvent = when (advt.type) {
            AdType.BANNER -> UnifiedAdEvent.BannerFailEvent(reason)
            AdType.REWARDED_VIDEO -> UnifiedAdEvent.RewardedFailEvent(reason)
            AdType.INTERSTITIAL -> UnifiedAdEvent.InterstitialFailEvent(reason)
        }
        dispatchEvent(analEvent)
    }

    /**
     * Show events report the ad's id as their placement parameter.
     */
    private fun logShow(advt: Advertisement) {
        val adUnitId = advt.id
        val analEvent: UnifiedAdEvent = when (advt.type) {
            AdType.BANNER -> UnifiedAdEvent.BannerShowEvent(adUnitId)
            AdType.REWARDED_VIDEO -> UnifiedAdEvent.RewardedShowEvent(adUnitId)
            AdType.INTERSTITIAL -> UnifiedAdEvent.InterstitialShowEvent(adUnitId)
        }
        dispatchEvent(analEvent)
    }

    private fun logRequest(advt: Advertisement) {
        dispatchEvent(UnifiedAdEvent.AdRequestEvent(advt))
    }

    /**
     * Banners emit no start event; only interstitial and rewarded ads do.
     */
    private fun logStart(advt: Advertisement) {
        val adUnitId = advt.id
        when (advt.type) {
            AdType.BANNER -> {
            } // no event
            AdType.INTERSTITIAL -> {
                dispatchEvent(UnifiedAdEvent.InterstitialStartEvent(adUnitId))
            }
            AdType.REWARDED_VIDEO -> {
                dispatchEvent(UnifiedAdEvent.RewardedStartEvent(adUnitId))
            }
        }
    }

    /**
     * The event name is "advt_", then the type name, "_" and the event message, so FAILED_TO_LOAD
     * gives advt_<typeName>_failed_to_load. Params hold the error message only when an error is
     * passed and are otherwise null.
     */
    private fun logEvent(advt: Advertisement, eventType: CommonAdEvent.EventType,
                         error: AdError? = null) {
        dispatchEvent(CommonAdEvent(advt.type, eventType, error))
    }

    private fun dispatchEvent(adEvent: AnalyticsEvent) {
        advtLogger.logEvent(adEvent.eventName, adEvent.params)
    }

    override fun onAdClicked(advt: Advertisement) {
        super.onAdClicked(advt)
        logEvent(advt, CommonAdEvent.EventType.CLICKED)
    }

    override fun onAdClosed(advt: Advertisement) {
        super.onAdClosed(advt)
        logEvent(advt, CommonAdEvent.EventType.CLOSED)
    }

    override fun onAdFailedToLoad(advt: Advertisement, error: AdError) {
        super.onAdFailedToLoad(advt, error)
        logEvent(advt, CommonAdEvent.EventType.FAILED_TO_LOAD, error)
        // The generic event is always logged, but the type-specific fail event is logged only for
        // an AdErrorResult. onAdFailedToShow logs both unconditionally.
        when (error) {
            is AdErrorResult -> {
                logFailure(advt, error)
            }
            else -> {}
        }
    }

    override fun onAdFailedToShow(advt: Advertisement, error: AdError) {
        super.onAdFailedToShow(advt, error)
        logEvent(advt, CommonAdEvent.EventType.FAILED_TO_SHOW, error)
        logFailure(advt, error)
    }

    override fun onAdLoaded(advt: Advertisement) {
        super.onAdLoaded(advt)
        logEvent(advt, CommonAdEvent.EventType.LOADED)
    }

    override fun onAdOpened(advt: Advertisement) {
        super.onAdOpened(advt)
        logEvent(advt, CommonAdEvent.EventType.OPENED)
        // An open counts as a show, so it yields both the generic opened event and the
        // type-specific show event.
        logShow(advt)
    }

    override fun onAdRequest(advt: Advertisement) {
        super.onAdRequest(advt)
        logRequest(advt)
    }

    override fun onAdStart(advt: Advertisement) {
        super.onAdStart(advt)
        logStart(advt)
    }
}

package app.promo4

/**
 * The promo events the app itself sends; each carries the event name that placements in the
 * config refer to.
 */
enum class TrackableEvent(private val eventName: String) {
    OnLaunch("onLaunch"),
    OnMainScreen("onMainScreen"),
    OnSettingsScreen("onSettingsScreen"),
    OnScreenTransition("onScreenTransition"),
    OnDay("onDay");

    /**
     * A new event on every call.
     */
    fun obtain(): AnalyticsEvent = AnalyticsEvent.of(eventName)
}

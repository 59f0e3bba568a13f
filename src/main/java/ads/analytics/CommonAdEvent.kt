package ads.analytics

import ads.AdError
import ads.AdType

/**
 * The class represents most generic advertisement's lifecycle event.
 *
 * @property advtType the [AdType] representing the advertisement type.
 * @property type the [EventType] of the lifecycle event.
 * @property advtError the error associated with the event if any.
 */
internal class CommonAdEvent(
    advtType: AdType,
    type: EventType,
    private val advtError: AdError?,
) : AnalyticsEvent {

    /**
     * Built from the type name and the event message; for example, typeName "x" with LOADED gives
     * "advt_x_loaded".
     */
    override val eventName = "advt_" + advtType.typeName + "_" + type.message

    /**
     * Computed once, on first access; null without an error, otherwise a single "error" entry
     * holding its message.
     */
    override val params: Map<String, String>? by lazy {
        advtError?.run {
            mapOf("error" to message)
        }
    }

    override fun toString() = "CommonAdEvent(eventName='$eventName', params='$params')"

    /**
     * The message is the suffix of the event name, so changing one changes the logged name.
     */
    internal enum class EventType(val message: String) {
        LOADED("loaded"),
        OPENED("opened"),
        CLOSED("closed"),
        CLICKED("clicked"),
        FAILED_TO_SHOW("failed_to_show"),
        FAILED_TO_LOAD("failed_to_load")
    }

}

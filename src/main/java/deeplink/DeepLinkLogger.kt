/*
 * Reports to an event tracker whether a deep link was recognized. It sends one of two fixed event
 * names, with both link strings as parameters.
 */
package deeplink

import deeplink.events.EventTracker

class DeepLinkLogger(private val logger: EventTracker) {

    /**
     * Only the event name depends on recognized; the parameter map is the same in both cases.
     */
    fun logLinkResult(recognized: Boolean, params: DeepLinkParams) {
        val event = if (recognized) {
            "pro_subscription_link_activated"
        } else {
            "firebase_dynamic_link_not_recognized"
        }
        with(params) {
            logger.trackEvent(
                event, mapOf(
                    "contained_link" to containedLink,
                    "universal_link" to universalLink
                )
            )
        }
    }

    class DeepLinkParams(
        val universalLink: String,
        val containedLink: String
    )
}

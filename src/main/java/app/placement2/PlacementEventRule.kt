/*
 * Contract that decides from an event's name, params and occurrence count whether to track it
 * normally or for a given pre-cache step, for one placement.
 */
package app.placement2

import app.analytics.PlacementDataProvider

interface PlacementEventRule {

    val name: String

    fun shouldTrack(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int
    ): Boolean

    fun shouldTrackForPreCache(
        eventName: String,
        eventParams: Map<String, String>?,
        eventOccurrenceNumber: Int,
        targetPreCacheStep: Int
    ): Boolean

    val placement: PlacementDataProvider

}

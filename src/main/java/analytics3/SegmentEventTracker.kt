/*
 * Sends one SEGMENT event per segment name for the source a config was loaded from.
 */
package analytics3

import app.analytics6.EventSender
import com.dradario.custompromos.loader.ConfigResponse
import segment.Segment

internal class SegmentEventTracker(private val analyticsSender: EventSender) {

    fun trackSegments(configSource: ConfigResponse.Source, userSegments: List<Segment>) {
        // DEFAULT ignores userSegments and sends just "default". Any other source sends "global"
        // when the list is empty, or else one event per slug, so two segments give two events and
        // repeated slugs repeat events.
        when (configSource) {
            ConfigResponse.Source.DEFAULT -> trackSegment("default")
            else -> {
                val segmentNames = if (userSegments.isEmpty()) {
                    listOf("global")
                } else {
                    userSegments.map { it.slug }
                }
                segmentNames.forEach { trackSegment(it) }
            }
        }
    }

    private fun trackSegment(segmentName: String) {
        analyticsSender.sendEvent(
            eventName = "SEGMENT",
            eventParams = mapOf("name" to segmentName)
        )
    }
}

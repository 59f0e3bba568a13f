/*
 * Holds one placement's slug, type and analytics event name, with optional event parameters.
 */
package app.analytics

data class PlacementData(
        private val id: String,
        private val name: String,
        val slug: String,
        val type: PlacementType,
        val eventName: String,
        val eventParams: Map<String, String>?
)

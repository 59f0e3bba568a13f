/*
 * Pairs placement data with a starting event count and a step between counts.
 */
package app.placement

import app.analytics.PlacementData
import app.analytics.PlacementDataProvider

internal data class RepeatedPlacement(
        override val data: PlacementData,
        val startEventsCount: Int,
        val deltaEventsCount: Int
) : PlacementDataProvider

/*
 * Pairs placement data with an explicit list of event numbers.
 */
package app.placement

import app.analytics.PlacementData
import app.analytics.PlacementDataProvider

internal data class FixedSetPlacement(override val data: PlacementData, val eventNumbers: List<Int>) : PlacementDataProvider

/*
 * Exposes the placement data of whatever implements it, for reporting.
 */
package app.analytics

interface PlacementDataProvider {
    val data: PlacementData
}

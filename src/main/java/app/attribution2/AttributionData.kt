/*
 * Immutable attribution result: media status defaults to organic, empty attribution map.
 */
package app.attribution2

data class AttributionData(val mediaStatus: String = "organic",
                           val attributionMap: Map<String, String> = emptyMap()) {


    companion object
}

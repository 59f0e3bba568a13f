package app.attribution

import app.attribution2.AttributionData
import mk.k_2
import mk.r_2

/**
 * Attribution arrives as one object and as its string parameter map.
 */
interface AttributionDataSource {
    fun storeAttribution(attributionData: AttributionData)
    fun observeParams(): k_2<Map<String, String>>
    fun observeAttribution(): r_2<AttributionData>
}

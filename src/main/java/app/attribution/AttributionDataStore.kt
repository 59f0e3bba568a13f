package app.attribution

import app.attribution2.AttributionData
import jl.a_2
import jl.d_2
import mk.k_2
import mk.r_2

class AttributionDataStore : AttributionDataSource {

    /**
     * Starts with an empty AttributionData.
     */
    private val attributionSubject: d_2<AttributionData> = a_2.r0(AttributionData())
    private val attributionParamsSubject: d_2<Map<String, String>> = a_2.q0()

    private val attributionSingle: r_2<AttributionData> = attributionSubject.D()
    private val attributionParamsSource: k_2<Map<String, String>> = attributionParamsSubject

    /**
     * Every store pushes the whole object first, then its attributionMap.
     */
    override fun storeAttribution(attributionData: AttributionData) {
        attributionSubject.b(attributionData)
        attributionParamsSubject.b(attributionData.attributionMap)
    }

    /**
     * Returns the same stream on every call.
     */
    override fun observeParams(): k_2<Map<String, String>> = attributionParamsSource

    /**
     * Returns the same instance on every call.
     */
    override fun observeAttribution(): r_2<AttributionData> = attributionSingle
}

/*
 * Contract for saving attribution data and reading it back, whole or as its parameter map.
 */
package app.attribution

import app.attribution2.AttributionData
import io.reactivex.Observable
import io.reactivex.Single

interface AttributionDataSource {
    fun storeAttribution(attributionData: AttributionData)
    fun observeParams(): Observable<Map<String, String>>
    fun observeAttribution(): Single<AttributionData>
}

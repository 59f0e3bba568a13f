/*
 * Holds the latest AttributionData in memory and republishes it through two Rx subjects;
 * storeAttribution feeds both, whole object first and its attributionMap second.
 */
package app.attribution

import app.attribution2.AttributionData
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import io.reactivex.Observable
import io.reactivex.Single

class AttributionDataStore : AttributionDataSource {

    /**
     * Seeded with an empty AttributionData, so firstOrError succeeds at once: a subscriber gets
     * the latest stored value, or the default if none was stored, and never waits for a later
     * store.
     */
    private val attributionSubject: Subject<AttributionData> = BehaviorSubject.createDefault(AttributionData())
    /**
     * Has no seed, so observeParams emits nothing until the first store; after that each new
     * subscriber first receives the latest map.
     */
    private val attributionParamsSubject: Subject<Map<String, String>> = BehaviorSubject.create()

    private val attributionSingle: Single<AttributionData> = attributionSubject.firstOrError()
    private val attributionParamsSource: Observable<Map<String, String>> = attributionParamsSubject

    override fun storeAttribution(attributionData: AttributionData) {
        attributionSubject.onNext(attributionData)
        attributionParamsSubject.onNext(attributionData.attributionMap)
    }

    override fun observeParams(): Observable<Map<String, String>> = attributionParamsSource

    override fun observeAttribution(): Single<AttributionData> = attributionSingle
}

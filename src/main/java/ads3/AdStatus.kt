/*
 * Exposes an observable ready flag and a subject for interstitial events.
 */
package ads3

import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

interface AdStatus {

    val readyState: Observable<Boolean>

    val interstitialEvents: PublishSubject<Unit>

}

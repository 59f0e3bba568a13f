package ads3

import jl.EventStream
import mk.Observable

interface AdStatus {

    val readyState: Observable<Boolean>

    /**
     * The Unit payload means each emission only marks that an interstitial event happened.
     */
    val interstitialEvents: EventStream<Unit>

}

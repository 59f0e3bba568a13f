/*
 * Exposes availability as an Observable stream of Boolean values.
 */
package status

import io.reactivex.Observable

interface StatusProvider {
    fun observeAvailable(): Observable<Boolean>
}

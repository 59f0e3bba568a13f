/*
 * Supplies the promo screen's parameters as one asynchronous value.
 */
package evdano

import io.reactivex.Single

interface EvdaNoModel {
    fun observeParams(): Single<EvdaNoParams>
}

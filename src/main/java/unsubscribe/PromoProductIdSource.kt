/*
 * Supplies the promo product id as a single asynchronous value.
 */
package unsubscribe

import io.reactivex.Single

interface PromoProductIdSource {
    fun promoProductIds(): Single<String>
}

package unsubscribe

import mk.r_2

/**
 * Supplies the product id offered on the unsubscribe promo.
 */
interface PromoProductIdSource {
    fun promoProductIds(): r_2<String>
}

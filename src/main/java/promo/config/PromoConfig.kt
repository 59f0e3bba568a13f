/*
 * Declares what every promo configuration exposes, including a mutable params map that holders can
 * change in place.
 */
package promo.config

import app.placement2.PlacementEventRule
import com.dradario.custompromos.promos.promo.PromoType
import promo.limit.PromoLimitListener

interface PromoConfig {
    val params: MutableMap<String, String>
    val version: Int
    val rules: List<PromoLimitListener>
    val name: String
    val promoType: PromoType
    val actions: List<PlacementEventRule>
}

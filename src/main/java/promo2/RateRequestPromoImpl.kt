/*
 * Rate request promo built only from shared config, with no creative.
 */
package promo2

import com.dradario.custompromos.promos.promo.PromoType

internal class RateRequestPromoImpl internal constructor(
        promoConfigData: PromoConfig
) : BasePromo(PromoType.RATE_REQUEST_NATIVE, promoConfigData), RateRequestPromo

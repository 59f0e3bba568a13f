/*
 * Banner promo whose creative is the banner image URL, with shared fields coming from BasePromo.
 */
package promo2

import app.creative.BannerCreative
import com.dradario.custompromos.promos.promo.PromoType

internal class BannerPromoImpl internal constructor(
        promoConfigData: PromoConfig,
        creative: BannerCreative,
        override val loadTimeoutSeconds: Int
) : BasePromo(PromoType.BANNER, promoConfigData), BannerPromo {

    override val creative = creative.bannerImageUrl
}

/*
 * HTML promo whose creative is the HTML creative's URL, with its load timeout passed in by the
 * caller.
 */
package promo2

import app.cache2.DiskCache
import app.creative.HtmlCreative
import com.dradario.custompromos.promos.promo.PromoType

internal class HtmlPromoImpl internal constructor(
        promoConfigData: PromoConfig,
        creative: HtmlCreative,
        override val loadTimeoutSeconds: Int,
        private val cache: DiskCache
) : BasePromo(PromoType.HTML, promoConfigData), HtmlPromo {

    override val creative: String = creative.htmlUrl
}

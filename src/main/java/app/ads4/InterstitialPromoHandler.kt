package app.ads4

import app.base.ConfigHelper
import com.dradario.custompromos.promos.promo.PromoType
import promo.PromoResolver

class InterstitialPromoHandler(private val configHelper: ConfigHelper): PromoResolver{
    /**
     * MainThreadAdManager calls this after an interstitial closes. It passes
     * PromoType.INTERSTITIAL to hide.
     */
    override fun showInterstitial() {
        configHelper.hide(PromoType.INTERSTITIAL)
    }
}

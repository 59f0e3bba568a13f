package promo

/**
 * Told when an interstitial ad has closed, so that the promo flow showing it can go on
 * (InterstitialPromoHandler).
 */
interface PromoResolver {
    fun showInterstitial()
}

package app.promo

import app.promo4.PromoCallback
import com.dradario.custompromos.promos.promo.PromoType
import io.reactivex.Observable
import promo.interstitial.InterstitialInterceptor
import segment.Segment

/**
 * observeAds emits segment lists. show and hide act per promo type.
 */
interface PromoController : PromoCallback {
    fun observeAds(): Observable<List<Segment>>

    fun show(promoType: PromoType, interceptor: InterstitialInterceptor)
    fun hide(promoType: PromoType)
}
